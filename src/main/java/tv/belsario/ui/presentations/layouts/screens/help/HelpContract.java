/*
 * Couples the Help presenter, a Layout bound to HelpView, with that view, an OverlayController;
 * both declare nothing.
 */
package tv.belsario.ui.presentations.layouts.screens.help;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the Help screen
 */
public interface HelpContract {

    interface HelpPresenter extends Layout<HelpView> {
    }

    interface HelpView extends OverlayController {
    }
}
