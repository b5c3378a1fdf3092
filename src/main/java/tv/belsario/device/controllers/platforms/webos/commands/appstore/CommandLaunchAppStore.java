/*
 * Opens the store app on one app's page by queuing a CommandLaunchApp on the given socket, with
 * the target's store id as its "appId" param. That command settles the same callback, so this
 * command's result is the launch's result.
 */
package tv.belsario.device.controllers.platforms.webos.commands.appstore;

import java.util.HashMap;

import tv.belsario.device.controllers.platforms.webos.commands.CommandLaunchApp;
import tv.belsario.dial.websocket.CommandSocket;
import tv.belsario.utils.Command;
import tv.belsario.utils.ICommandCallback;

/**
 * Opens the app store on the page of the given app.
 */
public class CommandLaunchAppStore extends Command<Boolean> {

    /**
     * The store app itself, the one that gets launched; appStoreId only names the page inside it
     * that opens.
     */
    static final String APP_STORE_ID = "com.webos.app.discovery";

    private final CommandSocket socket;
    private final String appStoreId;

    public CommandLaunchAppStore(CommandSocket socket, String appStoreId) {
        this.socket = socket;
        this.appStoreId = appStoreId;
    }

    @Override
    protected void action(ICommandCallback<Boolean> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", appStoreId);
        socket.addCommand(new CommandLaunchApp(APP_STORE_ID, params, callback));
    }
}
