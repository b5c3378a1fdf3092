/*
 * Sends one key through the IME service as the payload {"name": key}. The callback gets true once
 * the TV's response with this command's id passes WebOsCommand's error checks.
 */
package tv.belsario.device.controllers.platforms.webos.commands;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Sends one named key to the TV.
 */
public class CommandSendKey extends WebOsCommand<Boolean> {

    private final String key;

    public CommandSendKey(String key, ICommandCallback<Boolean> callback) {
        super("ssap://com.webos.service.ime/sendKey", callback);
        this.key = key;
    }

    @Override
    protected JSONObject payload() throws JSONException {
        // The key name goes out exactly as given, with no check against any list of names.
        return new JSONObject().put("name", key);
    }

    @Override
    protected void onResponse(JSONObject payload) {
        respond(true, true);
    }
}
