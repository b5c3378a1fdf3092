/*
 * Defines the Error presenter as a Layout driving ErrorView and that view as an OverlayController,
 * both without methods.
 */
package tv.belsario.ui.presentations.layouts.screens.error;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Error screen
 */
public interface ErrorContract {

    interface ErrorPresenter extends Layout<ErrorView> {
    }

    interface ErrorView extends OverlayController {
    }
}
