/*
 * Makes the Help screen's layout by handing the inherited listener field to a new HelpLayout,
 * which stores it via ListenedLayout.
 */
package tv.belsario.ui.presentations.layouts.screens.help;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class HelpLayoutFactory extends BaseLayoutFactory {

    public HelpLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // layoutName does not change the outcome; a fresh HelpLayout comes back on each call.
        return new HelpLayout(listener);
    }

    /**
     * Layout of the Help screen.
     */
    public static class HelpLayout extends ListenedLayout<HelpContract.HelpView>
            implements HelpContract.HelpPresenter {
        public HelpLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
