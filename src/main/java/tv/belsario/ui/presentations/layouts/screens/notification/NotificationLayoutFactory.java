/*
 * Creates layouts for the Notification screen: createLayout passes BaseLayoutFactory's listener
 * field to a new NotificationLayout, and ListenedLayout keeps it for getListener.
 */
package tv.belsario.ui.presentations.layouts.screens.notification;

import tv.belsario.api.LayoutsConfig;
import tv.belsario.ui.core.flows.LayoutListener;
import tv.belsario.ui.presentations.layouts.BaseLayoutFactory;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.ListenedLayout;

public class NotificationLayoutFactory extends BaseLayoutFactory {

    public NotificationLayoutFactory(LayoutsConfig config) {
        super(config);
    }

    @Override
    public Layout createLayout(String layoutName) {
        // The same layout type results for any layoutName, and each call allocates a new instance
        // with the listener current at call time.
        return new NotificationLayout(listener);
    }

    /**
     * Layout of the Notification screen.
     */
    public static class NotificationLayout extends ListenedLayout<NotificationContract.NotificationView>
            implements NotificationContract.NotificationPresenter {
        public NotificationLayout(LayoutListener listener) {
            super(listener);
        }
    }
}
