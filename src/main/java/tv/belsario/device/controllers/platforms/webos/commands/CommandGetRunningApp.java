package tv.belsario.device.controllers.platforms.webos.commands;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Asks for the app in the foreground; the callback gets its id, or "NONE".
 */
public class CommandGetRunningApp extends WebOsCommand<String> {

    public CommandGetRunningApp(ICommandCallback<String> callback) {
        super("ssap://com.webos.applicationManager/getForegroundAppInfo", callback);
    }

    @Override
    protected void onResponse(JSONObject payload) {
        // Without an "appId" key the callback gets the string "NONE", never null, so callers
        // compare against that string.
        respond(true, payload.optString("appId", "NONE"));
    }
}
