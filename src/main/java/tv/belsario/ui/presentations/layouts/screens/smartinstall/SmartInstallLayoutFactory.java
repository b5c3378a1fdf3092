/*
 * Produces the SmartInstall screen's layout: the listener field from BaseLayoutFactory is passed
 * into a new SmartInstallLayout, whose ListenedLayout base keeps it.
 */
package tv.belsario.ui.presentations.layouts.screens.smartinstall;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class SmartInstallLayoutFactory extends BaseLayoutFactory {

    public SmartInstallLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // The result is the same kind of layout for every layoutName, created anew per call with
        // the listener the factory holds then.
        return new SmartInstallLayout(listener);
    }

    /**
     * Layout of the SmartInstall screen.
     */
    public static class SmartInstallLayout extends ListenedLayout<SmartInstallContract.SmartInstallView>
            implements SmartInstallContract.SmartInstallPresenter {
        public SmartInstallLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
