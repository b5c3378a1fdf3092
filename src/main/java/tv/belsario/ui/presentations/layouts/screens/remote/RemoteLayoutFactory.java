/*
 * Supplies the Remote screen's layout by wrapping the inherited listener field in a new
 * RemoteLayout through ListenedLayout.
 */
package tv.belsario.ui.presentations.layouts.screens.remote;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class RemoteLayoutFactory extends BaseLayoutFactory {

    public RemoteLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // layoutName plays no part; each call returns a distinct RemoteLayout with the factory's
        // current listener.
        return new RemoteLayout(listener);
    }

    /**
     * Layout of the Remote screen.
     */
    public static class RemoteLayout extends ListenedLayout<RemoteContract.RemoteView>
            implements RemoteContract.RemotePresenter {
        public RemoteLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
