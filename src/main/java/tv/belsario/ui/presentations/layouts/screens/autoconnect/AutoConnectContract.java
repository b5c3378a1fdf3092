/*
 * Pairs the AutoConnect presenter, a Layout bound to AutoConnectView, with that view, an
 * OverlayController; neither adds methods.
 */
package tv.belsario.ui.presentations.layouts.screens.autoconnect;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the AutoConnect screen
 */
public interface AutoConnectContract {

    interface AutoConnectPresenter extends Layout<AutoConnectView> {
    }

    interface AutoConnectView extends OverlayController {
    }
}
