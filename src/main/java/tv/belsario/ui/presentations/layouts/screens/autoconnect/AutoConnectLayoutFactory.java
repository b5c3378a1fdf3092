/*
 * Makes the AutoConnect screen's layout: createLayout hands the listener field inherited from
 * BaseLayoutFactory to a new AutoConnectLayout, which keeps it through ListenedLayout.
 */
package tv.belsario.ui.presentations.layouts.screens.autoconnect;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class AutoConnectLayoutFactory extends BaseLayoutFactory {

    public AutoConnectLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // The result does not depend on layoutName; each call builds a fresh layout with whatever
        // listener the factory holds at that moment.
        return new AutoConnectLayout(listener);
    }

    /**
     * Layout of the AutoConnect screen.
     */
    public static class AutoConnectLayout extends ListenedLayout<AutoConnectContract.AutoConnectView>
            implements AutoConnectContract.AutoConnectPresenter {
        public AutoConnectLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
