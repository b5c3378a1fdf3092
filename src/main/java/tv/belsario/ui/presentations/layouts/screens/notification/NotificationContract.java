/*
 * Pairs the Notification presenter, a Layout driving NotificationView, with that view, an
 * OverlayController; neither declares its own methods.
 */
package tv.belsario.ui.presentations.layouts.screens.notification;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Notification screen
 */
public interface NotificationContract {

    interface NotificationPresenter extends Layout<NotificationView> {
    }

    interface NotificationView extends OverlayController {
    }
}
