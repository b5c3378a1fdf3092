/*
 * Binds the CastIntroduction presenter, a Layout over CastIntroductionView, to that view, which is
 * an OverlayController; both are empty interfaces.
 */
package tv.belsario.ui.presentations.layouts.screens.castintroduction;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the CastIntroduction screen
 */
public interface CastIntroductionContract {

    interface CastIntroductionPresenter extends Layout<CastIntroductionView> {
    }

    interface CastIntroductionView extends OverlayController {
    }
}
