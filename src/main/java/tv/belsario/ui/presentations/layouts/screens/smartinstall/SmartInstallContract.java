/*
 * Binds the SmartInstall presenter, a Layout over SmartInstallView, to that view, an
 * OverlayController; neither interface adds methods.
 */
package tv.belsario.ui.presentations.layouts.screens.smartinstall;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the SmartInstall screen
 */
public interface SmartInstallContract {

    interface SmartInstallPresenter extends Layout<SmartInstallView> {
    }

    interface SmartInstallView extends OverlayController {
    }
}
