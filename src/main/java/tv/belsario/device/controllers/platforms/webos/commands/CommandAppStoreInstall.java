package tv.belsario.device.controllers.platforms.webos.commands;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Confirms the install of the app that the app store shows.
 */
public class CommandAppStoreInstall extends WebOsCommand<Boolean> {

    public CommandAppStoreInstall(ICommandCallback<Boolean> callback) {
        super("ssap://com.webos.app.discovery/install", callback);
    }

    @Override
    protected void onResponse(JSONObject payload) {
        // The response payload is never read. Any response that passes WebOsCommand's checks
        // counts as installed.
        respond(true, true);
    }
}
