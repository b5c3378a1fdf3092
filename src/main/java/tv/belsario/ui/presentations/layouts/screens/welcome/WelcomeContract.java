/*
 * Pairs the Welcome presenter, a Layout driving WelcomeView, with that view, an OverlayController;
 * both are empty.
 */
package tv.belsario.ui.presentations.layouts.screens.welcome;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Welcome screen
 */
public interface WelcomeContract {

    interface WelcomePresenter extends Layout<WelcomeView> {
    }

    interface WelcomeView extends OverlayController {
    }
}
