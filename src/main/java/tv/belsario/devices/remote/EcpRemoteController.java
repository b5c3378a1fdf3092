/*
 * Sends a remote key as an HTTP POST with no body to port 8060 at /keypress/ plus the key's ECP
 * name, then maps the async outcome onto the callback. The callback gets true on any success, or a
 * COMMAND_FAILED error that carries the status code.
 */
package tv.belsario.devices.remote;

import tv.belsario.utils.Async.AsyncHttp;
import tv.belsario.utils.Async.AsyncHttpResponseHandler;
import tv.belsario.utils.Async.Header;
import tv.belsario.utils.BelsarioError;
import tv.belsario.utils.ICommandCallback;

/**
 * Remote keys over ECP: a keypress request to port 8060 of the device.
 */
public class EcpRemoteController implements RemoteController {

    public static final int ECP_PORT = 8060;

    private final String host;

    public EcpRemoteController(String host) {
        this.host = host;
    }

    @Override
    public void sendKeyCode(RemoteKeyCode keyCode, final ICommandCallback<Boolean> callback) {
        String url = "http://" + host + ":" + ECP_PORT + "/keypress/" + keyCode.ecpKey;
        AsyncHttp.getInstance().post(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onFailure(BelsarioError.newError("COMMAND_FAILED", "ECP keypress answered " + statusCode));
            }
        });
    }
}
