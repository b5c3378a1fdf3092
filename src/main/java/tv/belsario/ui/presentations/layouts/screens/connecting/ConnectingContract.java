/*
 * Declares the Connecting screen's presenter as a Layout driving ConnectingView, and that view as
 * an OverlayController, with no further methods.
 */
package tv.belsario.ui.presentations.layouts.screens.connecting;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Connecting screen
 */
public interface ConnectingContract {

    interface ConnectingPresenter extends Layout<ConnectingView> {
    }

    interface ConnectingView extends OverlayController {
    }
}
