/*
 * Builds the payload of a webOS web app launch from the web app id and, when given, its URL params
 * as a nested JSON object. The request goes through WebOsCommand, which fails the callback on an
 * error reply or a false returnValue. The callback gets true otherwise.
 */
package tv.belsario.device.controllers.platforms.webos.commands;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;

/**
 * Launches a web app by id, handing it the given URL params.
 */
public class CommandLaunchWebApp extends WebOsCommand<Boolean> {

    private final String webAppId;
    private final Map<String, String> urlParams;

    public CommandLaunchWebApp(String webAppId, Map<String, String> urlParams, ICommandCallback<Boolean> callback) {
        super("ssap://webapp/launchWebApp", callback);
        this.webAppId = webAppId;
        this.urlParams = urlParams;
    }

    @Override
    protected JSONObject payload() throws JSONException {
        JSONObject payload = new JSONObject().put("webAppId", webAppId);
        // A null map leaves out the "urlParams" key; an empty map sends an empty object.
        if (urlParams != null) {
            payload.put("urlParams", new JSONObject(urlParams));
        }
        return payload;
    }

    @Override
    protected void onResponse(JSONObject payload) {
        // The reply's payload is not read: WebOsCommand.handle has already turned error replies
        // into failures before calling this.
        respond(true, true);
    }
}
