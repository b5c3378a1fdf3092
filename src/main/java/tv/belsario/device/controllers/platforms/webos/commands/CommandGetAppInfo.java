package tv.belsario.device.controllers.platforms.webos.commands;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Asks for the apps installed on the TV; the callback gets the payload with its "apps" list.
 */
public class CommandGetAppInfo extends WebOsCommand<JSONObject> {

    public CommandGetAppInfo(ICommandCallback<JSONObject> callback) {
        super("ssap://com.webos.applicationManager/listApps", callback);
    }

    @Override
    protected void onResponse(JSONObject payload) {
        // The payload goes to the callback unparsed, so callers read the "apps" list themselves.
        respond(true, payload);
    }
}
