/*
 * Checks whether the app store is the app currently running on the device. action builds a
 * running-app query whose handlers translate its answer into the caller's callback, then queues
 * that query on the socket passed to the constructor. Success is reported only as true; a query
 * failure or any other running app is reported through onFailure.
 */
package tv.belsario.devices.core.modules.webos.command.appstore;

import tv.belsario.dial.websocket.CommandSocket;
import tv.belsario.device.controllers.platforms.webos.commands.CommandGetRunningApp;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

public class CheckAppStoreCommand extends Command {

    private CommandSocket socket;

    private static String APP_STORE_ID = "com.webos.app.discovery";

    public CheckAppStoreCommand(CommandSocket socket) {
        this.socket = socket;
    }

    @Override
    protected void action(final ICommandCallback callback) {
        CommandGetRunningApp getRunningAppCommand = new CommandGetRunningApp(new ICommandCallback() {
            @Override
            public void onSuccess(Object data) {
                verifyRunning((String) data);
            }

            @Override
            public void onFailure(BelsarioError error) {
                String errorStr = (error != null) ? error.getLocalizedMessage() : "Unknown error";
                Logger.e(LOG_TAG, "Failed to verify running state of the app store. Error = "+errorStr);
                // The query's error is forwarded unchanged, even when null.
                callback.onFailure(error);
            }

            // A null reply, the "NONE" reply, and any other app id all fall through to the generic
            // error; comparisons ignore case.
            public void verifyRunning(String data) {
                if (data != null) {
                    if (!data.equalsIgnoreCase("NONE")) {
                        if (data.equalsIgnoreCase(APP_STORE_ID)) {
                            Logger.d(LOG_TAG, "App store is running");
                            callback.onSuccess(true);
                            return;
                        }
                    }
                }
                Logger.d(LOG_TAG, "App store is not running");
                callback.onFailure(BelsarioError.newError("GENERIC_ERROR", "App store is not running"));
            }
        });
        // action only queues the query here; its outcome reaches callback later through the
        // handlers above.
        socket.addCommand(getRunningAppCommand);

    }
}
