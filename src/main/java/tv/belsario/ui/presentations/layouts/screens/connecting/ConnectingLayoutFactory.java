/*
 * Creates the Connecting screen's layout by giving the listener inherited from BaseLayoutFactory
 * to a new ConnectingLayout, which keeps it via ListenedLayout.
 */
package tv.belsario.ui.presentations.layouts.screens.connecting;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class ConnectingLayoutFactory extends BaseLayoutFactory {

    public ConnectingLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // The outcome does not depend on layoutName; a new ConnectingLayout is built on every call
        // with the factory's current listener.
        return new ConnectingLayout(listener);
    }

    /**
     * Layout of the Connecting screen.
     */
    public static class ConnectingLayout extends ListenedLayout<ConnectingContract.ConnectingView>
            implements ConnectingContract.ConnectingPresenter {
        public ConnectingLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
