/*
 * Pairs an interstitial presenter, which is a Layout typed to InterstitialView, with a view that
 * extends overlay control by exposing a close delay, a device display and a title.
 */
package tv.belsario.ui.presentations.interstitial;

import tv.belsario.devices.instances.core.DeviceInstance;
import tv.belsario.ui.presentations.layouts.base.Layout;
import tv.belsario.ui.presentations.layouts.base.OverlayController;

/*
 * Contract class for interstitial experiences
 */
public interface InterstitialContract {

    interface InterstitialPresenter extends Layout<InterstitialView> {
    }

    interface InterstitialView extends OverlayController {

        int getCloseDelay();

        void showDevice(boolean animate, DeviceInstance device);

        void setTitle(String title);
    }
}
