/*
 * Joins the Disconnect presenter, a Layout over DisconnectView, with that view, an
 * OverlayController; both interfaces are empty.
 */
package tv.belsario.ui.presentations.layouts.screens.disconnect;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Disconnect screen
 */
public interface DisconnectContract {

    interface DisconnectPresenter extends Layout<DisconnectView> {
    }

    interface DisconnectView extends OverlayController {
    }
}
