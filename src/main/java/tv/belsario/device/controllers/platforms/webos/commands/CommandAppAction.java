package tv.belsario.device.controllers.platforms.webos.commands;

import tv.belsario.utils.ICommandCallback;

/**
 * The app's plain launch action, with no params.
 */
public class CommandAppAction extends CommandLaunchApp {

    public CommandAppAction(String appId, ICommandCallback<Boolean> callback) {
        // Params are null, so the launch payload carries only the "id" key.
        super(appId, null, callback);
    }
}
