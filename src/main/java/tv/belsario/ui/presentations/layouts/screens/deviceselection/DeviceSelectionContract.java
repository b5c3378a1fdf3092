/*
 * Ties the DeviceSelection presenter, a Layout for DeviceSelectionView, to that view, an
 * OverlayController; neither declares anything beyond what it extends.
 */
package tv.belsario.ui.presentations.layouts.screens.deviceselection;

import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract of the DeviceSelection screen
 */
public interface DeviceSelectionContract {

    interface DeviceSelectionPresenter extends Layout<DeviceSelectionView> {
    }

    interface DeviceSelectionView extends OverlayController {
    }
}
