package tv.belsario.dial.websocket;

import org.json.JSONObject;

import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * Base for one request/reply exchange on CommandSocket: subclasses build the request in toJson and
 * judge each reply in handle, and the responded flag lets the callback run at most once, whichever
 * of fail or respond is called first. The defaults send an empty object and treat the first reply
 * as SUCCESS.
 */
public class WSCommand<T> {

    private ICommandCallback<T> callback;
    protected static final String TAG = "WSCommand";
    private boolean responded;

    public WSCommand(ICommandCallback<T> callback) {
        this.callback = callback;
    }

    public JSONObject toJson() {
        return new JSONObject();
    }

    /**
     * SUCCESS and FAILURE end the exchange in CommandSocket; IGNORE keeps waiting for another
     * message.
     */
    public Result handle(JSONObject data) {
        return Result.SUCCESS;
    }

    protected void fail(BelsarioError error) {
        if (!responded) {
            if (callback != null) {
                callback.onFailure(error);
            }
            responded = true;
        } else {
            Logger.w(TAG, "Duplicate command response ignored!");
        }
    }

    protected void respond(boolean success) {
        respond(success, null);
    }

    /**
     * The callback receives data through onSuccess; success does not change which callback method
     * runs.
     */
    protected void respond(boolean success, T data) {
        if (!responded) {
            if (callback != null) {
                callback.onSuccess(data);
            }
            responded = true;
        } else {
            Logger.w(TAG, "Duplicate command response ignored!");
        }
    }

    public enum Result {
        SUCCESS,
        FAILURE,
        IGNORE
    }
}
