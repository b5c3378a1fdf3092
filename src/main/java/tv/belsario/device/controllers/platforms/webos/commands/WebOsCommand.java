package tv.belsario.device.controllers.platforms.webos.commands;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import tv.belsario.dial.websocket.WSCommand;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;

/**
 * One webOS SSAP request, {"type":"request","id":..,"uri":..,"payload":..}; only the response with
 * its id settles it, and an error or a false returnValue fails it.
 */
public abstract class WebOsCommand<T> extends WSCommand<T> {

    /**
     * Shared by every subclass, so ids stay distinct across command types within the process.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String id;
    private final String uri;
    private String clientKey;

    protected WebOsCommand(String uri, ICommandCallback<T> callback) {
        super(callback);
        // The id pairs a response with its request, e.g. "CommandSendKey_7". The class name alone
        // would repeat.
        this.id = getClass().getSimpleName() + "_" + NEXT_ID.incrementAndGet();
        this.uri = uri;
    }

    /**
     * The key the TV gave when this phone was paired; it travels in the request's payload.
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    /**
     * The request's payload; none by default.
     */
    protected JSONObject payload() throws JSONException {
        return new JSONObject();
    }

    /**
     * Answers the callback from a successful response's payload.
     */
    protected abstract void onResponse(JSONObject payload);

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject payload = payload();
            if (clientKey != null) {
                // The key is added after payload(), so subclasses never handle it. A null key
                // sends none.
                payload.put("client-key", clientKey);
            }
            json.put("type", "request");
            json.put("id", id);
            json.put("uri", uri);
            json.put("payload", payload);
        } catch (JSONException e) {
            Logger.w(TAG, "Could not build request " + uri);
        }
        return json;
    }

    @Override
    public Result handle(JSONObject data) {
        // Messages for other commands on the same socket are left to them.
        if (!id.equals(data.optString("id"))) {
            return Result.IGNORE;
        }
        JSONObject payload = data.optJSONObject("payload");
        // A missing returnValue counts as success, and only an explicit false fails. A missing
        // payload also fails.
        if ("error".equals(data.optString("type")) || payload == null || !payload.optBoolean("returnValue", true)) {
            // Without an "error" field the text falls back to the payload, or "null" when there is
            // none.
            fail(BelsarioError.newError("GENERIC_ERROR", uri + " failed: " + data.optString("error", String.valueOf(payload))));
            return Result.FAILURE;
        }
        onResponse(payload);
        return Result.SUCCESS;
    }
}
