/*
 * Makes the Welcome screen's layout and hands it the listener inherited from BaseLayoutFactory,
 * which ListenedLayout stores.
 */
package tv.belsario.ui.presentations.layouts.screens.welcome;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class WelcomeLayoutFactory extends BaseLayoutFactory {

    public WelcomeLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // Any layoutName leads here; each call constructs a separate WelcomeLayout bound to the
        // listener held at that moment.
        return new WelcomeLayout(listener);
    }

    /**
     * Layout of the Welcome screen.
     */
    public static class WelcomeLayout extends ListenedLayout<WelcomeContract.WelcomeView>
            implements WelcomeContract.WelcomePresenter {
        public WelcomeLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
