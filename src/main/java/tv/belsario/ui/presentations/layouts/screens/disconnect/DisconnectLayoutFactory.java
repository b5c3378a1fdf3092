/*
 * Builds the Disconnect screen's layout from the listener field that BaseLayoutFactory supplies,
 * storing it in a new DisconnectLayout through ListenedLayout.
 */
package tv.belsario.ui.presentations.layouts.screens.disconnect;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class DisconnectLayoutFactory extends BaseLayoutFactory {

    public DisconnectLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // layoutName has no effect on the result; each call returns a separate DisconnectLayout
        // bound to the listener held right then.
        return new DisconnectLayout(listener);
    }

    /**
     * Layout of the Disconnect screen.
     */
    public static class DisconnectLayout extends ListenedLayout<DisconnectContract.DisconnectView>
            implements DisconnectContract.DisconnectPresenter {
        public DisconnectLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
