/*
 * Produces the DeviceSelection screen's layout: createLayout wraps the listener inherited from
 * BaseLayoutFactory in a new DeviceSelectionLayout, whose ListenedLayout base holds it and returns
 * it from getListener.
 */
package tv.belsario.ui.presentations.layouts.screens.deviceselection;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class DeviceSelectionLayoutFactory extends BaseLayoutFactory {

    public DeviceSelectionLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // Whatever layoutName is passed, the outcome is a new DeviceSelectionLayout carrying the
        // listener the factory has when called.
        return new DeviceSelectionLayout(listener);
    }

    /**
     * Layout of the DeviceSelection screen.
     */
    public static class DeviceSelectionLayout extends ListenedLayout<DeviceSelectionContract.DeviceSelectionView>
            implements DeviceSelectionContract.DeviceSelectionPresenter {
        public DeviceSelectionLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
