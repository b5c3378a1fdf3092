package tv.belsario.dial.install;

import tv.belsario.utils.ICommandCallback;

/**
 * Controls one app on a screen.
 */
public interface AppController {

    void isAppInstalled(ICommandCallback<Boolean> callback);

    String getAppId();

    void launchCommand(ICommandCallback<Boolean> callback);

    /**
     * The id the store page is opened with. It is a separate value from getAppId.
     */
    String getAppStoreId();
}
