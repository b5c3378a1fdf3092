/*
 * Declares the Remote presenter as a Layout for RemoteView and that view as an OverlayController,
 * adding no methods.
 */
package tv.belsario.ui.presentations.layouts.screens.remote;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Remote screen
 */
public interface RemoteContract {

    interface RemotePresenter extends Layout<RemoteView> {
    }

    interface RemoteView extends OverlayController {
    }
}
