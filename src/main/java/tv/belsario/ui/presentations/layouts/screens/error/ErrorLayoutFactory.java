/*
 * Returns the Error screen's layout: the listener inherited from BaseLayoutFactory goes into a new
 * ErrorLayout and is kept there by ListenedLayout.
 */
package tv.belsario.ui.presentations.layouts.screens.error;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class ErrorLayoutFactory extends BaseLayoutFactory {

    public ErrorLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // There is no branch on layoutName; every call yields a new ErrorLayout with the factory's
        // listener at that moment.
        return new ErrorLayout(listener);
    }

    /**
     * Layout of the Error screen.
     */
    public static class ErrorLayout extends ListenedLayout<ErrorContract.ErrorView>
            implements ErrorContract.ErrorPresenter {
        public ErrorLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
