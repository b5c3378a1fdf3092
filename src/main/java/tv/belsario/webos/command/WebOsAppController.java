/*
 * Drives a webOS TV by queuing command objects on one CommandSocket opened to the device's address
 * on port 3000, and reports each result through an ICommandCallback. Key presses that wake or
 * confirm take a separate path: the mouse socket path is fetched over the command socket, and a
 * fresh WebOsKeySender then sends the key over its own connection. The app-store launch chains
 * three asynchronous steps before it reports success: a launch with retries, a foreground poll,
 * then a configured delay. appStoreId, read once from the screen config, is the id used for
 * launching, the running check, the install check and the store launch.
 */
package tv.belsario.webos.command;

import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.belsario.config.api.ScreenDeviceConfig;
import tv.belsario.dial.install.AppController;
import tv.belsario.dial.install.AppInstallPoller;
import tv.belsario.dial.websocket.CommandSocket;
import tv.belsario.device.controllers.platforms.webos.commands.CommandAppAction;
import tv.belsario.device.controllers.platforms.webos.commands.CommandAppStoreInstall;
import tv.belsario.device.controllers.platforms.webos.commands.CommandGetAppInfo;
import tv.belsario.device.controllers.platforms.webos.commands.CommandGetMouseSocket;
import tv.belsario.device.controllers.platforms.webos.commands.CommandGetRunningApp;
import tv.belsario.device.controllers.platforms.webos.commands.CommandLaunchApp;
import tv.belsario.device.controllers.platforms.webos.commands.CommandLaunchWebApp;
import tv.belsario.device.controllers.platforms.webos.commands.CommandSendKey;
import tv.belsario.device.controllers.platforms.webos.commands.appstore.CommandLaunchAppStore;
import tv.belsario.device.discovery.DeviceInfo;
import tv.belsario.devices.core.modules.webos.command.appstore.CheckAppStoreCommand;
import tv.belsario.utils.Async.AsyncManager;
import tv.belsario.utils.ExponentialRetriesCommand;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.JSONReader;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * WebOS commands to control the TV.
 */
public class WebOsAppController implements AppController {

    public static final String TAG = "WebOsAppController";

    /**
     * Port of the command socket; WebOsKeySender also rewrites MOUSE_PORT to this value and
     * appends it to URLs that carry neither port.
     */
    public static final String WS_PORT = "3000";
    public static final String MOUSE_PORT = "3001";

    /**
     * Kept only so launchAppStore can read the post-launch wait time from its JSON.
     */
    private ScreenDeviceConfig deviceConfig;
    /**
     * Copied from the config at construction, so a later change to mAppStoreId is not seen here;
     * both getAppStoreId and getAppId return this value.
     */
    private String appStoreId;
    private DeviceInfo deviceInfo;
    /**
     * Single command connection shared by every command this controller queues; its URI is fixed
     * when the controller is built.
     */
    private CommandSocket commandSocket;
    /**
     * Built with a reference to this controller; pollAppInstall hands its callback to
     * startPolling.
     */
    private AppInstallPoller installPoller;

    public WebOsAppController(ScreenDeviceConfig screenDeviceConfig, DeviceInfo deviceInfo) {
        this.deviceConfig = screenDeviceConfig;
        this.appStoreId = screenDeviceConfig.mAppStoreId;
        this.deviceInfo = deviceInfo;
        // deviceInfo must be assigned above this line, because buildWsUri reads
        // deviceInfo.ipAddress and would otherwise hit a null field.
        this.commandSocket = new CommandSocket(buildWsUri());
        this.installPoller = new AppInstallPoller(this);

        // Debug
        Logger.v(TAG, "WebOsServiceInstance = " + deviceInfo.toDebugString());
    }

    private URI buildWsUri() {
        return URI.create("ws://" + deviceInfo.ipAddress + (":" + WS_PORT));
    }

    /**
     * Sends the key "0" through the mouse socket and, when invokeEnter is true, ENTER after it;
     * confirmAppInstall calls it with true.
     */
    private void wakeupAndEnter(boolean invokeEnter, ICommandCallback<Boolean> callback) {
        wakeup("0", invokeEnter, callback);
    }

    /**
     * Each call asks the command socket for the mouse socket path and then opens a new
     * WebOsKeySender on that path, so no key connection is reused between presses. A null path is
     * reported as a GENERIC_ERROR failure, and a null keyCallback makes every outcome silent.
     */
    private void sendKeyViaMouse(final String key, final ICommandCallback<Boolean> keyCallback) {

        getMouseSocket(new ICommandCallback<String>() {
            @Override
            public void onSuccess(String mouseSocketPath) {
                if (mouseSocketPath != null) {
                    Logger.v(TAG, "Successfully got mouse socket path " + mouseSocketPath);
                    WebOsKeySender sender = new WebOsKeySender(mouseSocketPath);
                    Logger.v(TAG, "Sending key=" + key);
                    sender.sendKey(key, new ICommandCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            Logger.v(TAG, "cmdSendKeyWithMouseController:sendKey onSuccess() " + data);
                            if (keyCallback != null) {
                                keyCallback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(BelsarioError error) {
                            Logger.v(TAG, "cmdSendKeyWithMouseController:sendKey onFailure()");
                            if (keyCallback != null) {
                                keyCallback.onFailure(error);
                            }
                        }
                    });
                } else {
                    Logger.v(TAG, "cmdSendKeyWithMouseController:cmdGetMouseSocket null socket");
                    if (keyCallback != null) {
                        keyCallback.onFailure(BelsarioError.newError("GENERIC_ERROR", "Null mouse socket"));
                    }
                }
            }

            @Override
            public void onFailure(BelsarioError error) {
                Logger.v(TAG, "cmdSendKeyWithMouseController:cmdGetMouseSocket onFailure()");
                if (keyCallback != null) {
                    keyCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * Checks over the shared command socket whether the store app is in the foreground, repeating
     * the check through ExponentialRetriesCommand; the final result goes straight to
     * appStoreCallback.
     */
    private void pollAppStoreInForeground(final ICommandCallback<Boolean> appStoreCallback) {

        Logger.v(TAG, "Polling for app store in foreground");

        CheckAppStoreCommand appStorePoller = new CheckAppStoreCommand(commandSocket);

        // Retry settings are a delay multiplier of 1, 45 retries and a 30000 ms timeout.
        ExponentialRetriesCommand<Boolean> webOsAppStorePoller = new ExponentialRetriesCommand<Boolean>(appStorePoller);
        webOsAppStorePoller.setRetryDelayMultiplier(1);
        webOsAppStorePoller.setTimeout(30000);
        webOsAppStorePoller.setRetries(45);
        webOsAppStorePoller.execute(appStoreCallback);
    }

    /**
     * Sends the key over the command socket rather than the mouse socket and, unlike the launch
     * commands, attaches the device's client key.
     */
    public void sendKey(String key, ICommandCallback<Boolean> callback) {
        CommandSendKey command = new CommandSendKey(key, callback);
        command.setClientKey(deviceInfo.clientKey);
        commandSocket.addCommand(command);
    }

    /**
     * With invokeEnter true, ENTER is sent after the first key whether that key succeeded or
     * failed, and the caller sees only ENTER's outcome. A failed first key followed by a good
     * ENTER therefore reports success. With invokeEnter false, the first key's result is passed
     * through unchanged.
     */
    public void wakeup(final String key, final boolean invokeEnter, final ICommandCallback<Boolean> wakeupCallback) {

        Logger.v(WebOsAppController.TAG, "Invoking WAKEUP ...");

        sendKeyViaMouse(key, new ICommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (invokeEnter) {
                    Logger.v(WebOsAppController.TAG, "WAKEUP onSuccess()");

                    Logger.v(WebOsAppController.TAG, "Invoking ENTER ...");

                    // Invoke ENTER
                    sendKeyViaMouse("ENTER", new ICommandCallback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean data) {
                            Logger.v(WebOsAppController.TAG, "ENTER onSuccess()");

                            if (wakeupCallback != null) {
                                wakeupCallback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(BelsarioError error) {
                            Logger.v(WebOsAppController.TAG, "ENTER onFailure()");

                            if (wakeupCallback != null) {
                                wakeupCallback.onFailure(error);
                            }
                        }
                    });
                } else {
                    if (wakeupCallback != null) {
                        wakeupCallback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailure(BelsarioError error) {
                if (invokeEnter) {
                    Logger.v(WebOsAppController.TAG, "WAKEUP onFailure()");

                    Logger.v(WebOsAppController.TAG, "Invoking ENTER ...");

                    // Invoke ENTER
                    sendKeyViaMouse("ENTER", new ICommandCallback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean data) {
                            Logger.v(WebOsAppController.TAG, "ENTER onSuccess()");

                            if (wakeupCallback != null) {
                                wakeupCallback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFailure(BelsarioError error) {
                            Logger.v(WebOsAppController.TAG, "ENTER onFailure()");

                            if (wakeupCallback != null) {
                                wakeupCallback.onFailure(error);
                            }
                        }
                    });
                } else {
                    if (wakeupCallback != null) {
                        wakeupCallback.onFailure(error);
                    }
                }
            }
        });
    }

    /**
     * Launches the application for a given app store id
     *
     * @param handoffData
     * @param callback
     */
    public void launchApp(HashMap<String, String> handoffData, ICommandCallback<Boolean> callback) {

        // The handoff map and appStoreId go to CommandLaunchApp, and the callback receives the
        // launch result from the command socket.
        Logger.v(WebOsAppController.TAG, "Invoking CommandLaunchApp ...");

        CommandLaunchApp command = new CommandLaunchApp(this.appStoreId, handoffData, callback);
        commandSocket.addCommand(command);
    }

    /**
     * Queues a request for the app info of the device
     *
     * @param callback
     */
    public void getAppInfo(ICommandCallback<JSONObject> callback) {
        CommandGetAppInfo command = new CommandGetAppInfo(callback);
        commandSocket.addCommand(command);
    }

    /**
     * Returns whether app is running or not
     *
     * @param appId
     * @param appCallback
     */
    public void isAppRunning(final String appId, final ICommandCallback<Boolean> appCallback) {

        // Turns the reported running app id into a boolean for appCallback; failures are logged
        // and forwarded with the same error object.
        ICommandCallback<String> appInfoCallback = new ICommandCallback<String>() {
            @Override
            public void onSuccess(String id) {
                // The comparison ignores case. A reported id of NONE means not running even when
                // appId is also none, because that check comes first, and a null appId never
                // matches.
                if (id != null && !id.equalsIgnoreCase("NONE") && id.equalsIgnoreCase(appId)) {
                    Logger.d(TAG, "App is running with id = " + appId);
                    appCallback.onSuccess(true);

                } else {
                    Logger.d(TAG, "App is not running with id = " + appId);
                    appCallback.onSuccess(false);
                }
            }

            @Override
            public void onFailure(BelsarioError error) {
                // Falls back to a fixed message so a null error can still be logged; the null
                // itself is still forwarded to appCallback.
                String msg = "Unknown error";
                if (error != null) {
                    msg = error.getLocalizedMessage();
                }

                Logger.e(TAG, "Failed to verify running state of the app = " + appId
                        + " error = " + msg);
                appCallback.onFailure(error);
            }
        };
        CommandGetRunningApp command = new CommandGetRunningApp(appInfoCallback);
        commandSocket.addCommand(command);
    }

    /**
     * Launches web app for a given app store id
     *
     * @param handoffData
     * @param callback
     */
    public void launchWebApp(HashMap<String, String> handoffData, ICommandCallback<Boolean> callback) {

        Logger.v(WebOsAppController.TAG, "Invoking CommandLaunchWebApp ...");

        // Takes the same inputs as launchApp but queues them as CommandLaunchWebApp.
        CommandLaunchWebApp command = new CommandLaunchWebApp(this.appStoreId, handoffData, callback);
        commandSocket.addCommand(command);
    }

    /**
     * Queues the store install command with the device client key attached, as sendKey does.
     */
    public void launchAppStoreInstall(ICommandCallback<Boolean> callback) {
        CommandAppStoreInstall command = new CommandAppStoreInstall(callback);
        command.setClientKey(deviceInfo.clientKey);
        commandSocket.addCommand(command);
    }

    /**
     * Reports success only after three steps: startAppStoreLaunch, then the foreground poll, then
     * a delay. A failure in either of the first two steps goes to appStoreCallback at once and
     * ends the chain.
     */
    public void launchAppStore(final ICommandCallback<Boolean> appStoreCallback) {

        startAppStoreLaunch(new ICommandCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                pollAppStoreInForeground(new ICommandCallback<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean data) {

                        // The wait before success comes from
                        // controllerInfo.postAppStoreLaunchWaitTimeInMilliseconds in the config
                        // JSON, with 4000 passed as the default.
                        long delayInMilli = JSONReader.getInteger(deviceConfig.mJson,
                                "controllerInfo.postAppStoreLaunchWaitTimeInMilliseconds",
                                4000);

                        Logger.v(WebOsAppController.TAG, "Delaying success for time (msecs) = " + delayInMilli);

                        // Success is posted through AsyncManager.runOnUIDelayed after that wait
                        // rather than called on the thread that delivered the poll result.
                        AsyncManager.runOnUIDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.v(WebOsAppController.TAG, "Calling launch app store success");
                                appStoreCallback.onSuccess(data);
                            }
                        }, delayInMilli);
                    }

                    @Override
                    public void onFailure(BelsarioError error) {
                        appStoreCallback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(BelsarioError error) {
                appStoreCallback.onFailure(error);
            }
        });
    }

    /**
     * Runs CommandLaunchAppStore on the shared socket for appStoreId with 3 retries and a 30000 ms
     * timeout; launchAppStore uses it as its first step, but it can also be called alone.
     */
    public void startAppStoreLaunch(ICommandCallback<Boolean> appStoreCallback) {

        Logger.v(TAG, "Launching app store");

        CommandLaunchAppStore command = new CommandLaunchAppStore(this.commandSocket, this.appStoreId);
        command.setRetries(3).setTimeout(30000);
        command.execute(appStoreCallback);
    }

    /**
     * Confirms by sending key "0" and then ENTER through the mouse socket; wakeup explains how the
     * two results combine.
     */
    public void confirmAppInstall(ICommandCallback<Boolean> callback) {

        Logger.v(TAG, "Confirming app install");

        wakeupAndEnter(true, callback);
    }

    /**
     * Delegates to the poller built in the constructor, so each call passes a new callback to the
     * same poller instance.
     */
    public void pollAppInstall(final ICommandCallback<Boolean> callback) {

        Logger.v(TAG, "Polling for app install success");

        this.installPoller.startPolling(callback);
    }

    /**
     * Only runs isAppRunning against this fixed app id and passes on its boolean; the running-app
     * query is the only command queued.
     */
    public void launchClaspTvApp(final ICommandCallback<Boolean> callback) {
        isAppRunning("com.lgsmartplatform.redirect.clasptvlg", callback);
    }

    /**
     * Running check for the configured appStoreId.
     */
    public void checkAppRunningById(ICommandCallback<Boolean> callback) {
        isAppRunning(this.appStoreId, callback);
    }

    /**
     * Queues CommandAppAction for appStoreId as this controller's AppController launch command.
     */
    @Override
    public void launchCommand(ICommandCallback<Boolean> callback) {
        CommandAppAction command = new CommandAppAction(this.appStoreId, callback);
        commandSocket.addCommand(command);
    }

    /**
     * The result is the mouse socket path string that sendKeyViaMouse hands to WebOsKeySender;
     * sendKeyViaMouse treats a null path as a failure.
     */
    public void getMouseSocket(ICommandCallback<String> callback) {
        CommandGetMouseSocket command = new CommandGetMouseSocket(callback);
        commandSocket.addCommand(command);
    }

    @Override
    public String getAppStoreId() {
        return appStoreId;
    }

    /**
     * Same value as getAppStoreId, because this controller uses the store id as its app id.
     */
    @Override
    public String getAppId() {
        return appStoreId;
    }

    /**
     * Installed when the TV's app list holds this app's store id.
     */
    @Override
    public void isAppInstalled(final ICommandCallback<Boolean> callback) {
        getAppInfo(new ICommandCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject appInfo) {
                // A null appInfo, or one without an apps array, yields false rather than a
                // failure.
                JSONArray apps = appInfo != null ? appInfo.optJSONArray("apps") : null;
                for (int i = 0; apps != null && i < apps.length(); i++) {
                    JSONObject app = apps.optJSONObject(i);
                    // Entries that are not objects are skipped, and the first entry whose id
                    // equals appStoreId exactly, case included, ends the scan with true.
                    if (app != null && appStoreId.equals(app.optString("id"))) {
                        callback.onSuccess(true);
                        return;
                    }
                }
                callback.onSuccess(false);
            }

            @Override
            public void onFailure(BelsarioError error) {
                callback.onFailure(error);
            }
        });
    }

}
