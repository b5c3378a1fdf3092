/*
 * Links the PlayerCard presenter, a Layout over PlayerCardView, to that view, an
 * OverlayController; both interfaces are empty.
 */
package tv.belsario.ui.presentations.layouts.screens.playercard;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the PlayerCard screen
 */
public interface PlayerCardContract {

    interface PlayerCardPresenter extends Layout<PlayerCardView> {
    }

    interface PlayerCardView extends OverlayController {
    }
}
