/*
 * Builds the payload of a webOS launch request from the app id and, when given, its params as a
 * nested JSON object. WebOsCommand adds the client key and the request envelope. Any response that
 * passes its error checks settles the callback with true.
 */
package tv.belsario.device.controllers.platforms.webos.commands;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Launches an app by id, handing it the given params.
 */
public class CommandLaunchApp extends WebOsCommand<Boolean> {

    private final String appId;
    private final Map<String, String> params;

    public CommandLaunchApp(String appId, Map<String, String> params, ICommandCallback<Boolean> callback) {
        super("ssap://system.launcher/launch", callback);
        this.appId = appId;
        this.params = params;
    }

    @Override
    protected JSONObject payload() throws JSONException {
        JSONObject payload = new JSONObject().put("id", appId);
        // A null map leaves the "params" key out of the payload; an empty map still sends an empty
        // object.
        if (params != null) {
            payload.put("params", new JSONObject(params));
        }
        return payload;
    }

    @Override
    protected void onResponse(JSONObject payload) {
        respond(true, true);
    }
}
