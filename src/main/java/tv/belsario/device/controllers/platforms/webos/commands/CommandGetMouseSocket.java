package tv.belsario.device.controllers.platforms.webos.commands;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Asks for the pointer input socket; the callback gets its path, or null.
 */
public class CommandGetMouseSocket extends WebOsCommand<String> {

    public CommandGetMouseSocket(ICommandCallback<String> callback) {
        super("ssap://com.webos.service.networkinput/getPointerInputSocket", callback);
    }

    @Override
    protected void onResponse(JSONObject payload) {
        // Only a missing "socketPath" gives null. A present one comes back as a string, even when
        // empty.
        respond(true, payload.has("socketPath") ? payload.optString("socketPath") : null);
    }
}
