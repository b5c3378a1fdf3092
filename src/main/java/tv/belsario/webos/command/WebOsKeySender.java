/*
 * Sends one key press at a time to a webOS device over a socket it opens itself. sendKey records
 * the key and callback and sets SEND_KEY, then connectSocket either sends at once if already
 * connected or opens an AsyncWebSocket whose onConnect sends the pending key. Success is reported
 * as soon as the button message is handed to the socket, with no reply awaited, because incoming
 * text is only logged. A disconnect or error while a key is pending fails its callback, and reset
 * returns the state to NONE after either outcome.
 */
package tv.belsario.webos.command;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.belsario.utils.Async.AsyncWebSocket;
import tv.belsario.utils.ICommandCallback;
import tv.belsario.utils.Logger;
import tv.belsario.utils.BelsarioError;

/**
 * WebOsKeySender establishes its own web socket connection to a target WebOs
 * device, and issues corresponding webos commands over the web socket.
 */
public class WebOsKeySender {
    public static final String TAG = "WebOsKeySender";

    static final String DASH_LABEL = "DASH";
    private static final String KEY_ENTER = "ENTER";

    private String url;

    private boolean connected = false;

    private AsyncWebSocket socket;

    private String pendingKey;

    public WebOsKeySender(String url) {
        this.url = url;
    }


    /**
     * Matches a dotted IPv4 address with each octet limited to the range 0 to 255.
     */
    private static String IP_PATTERN = "(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)";

    public static String appendWsPort(String videoURL) {

        //Regex to isolate IP
        //Match the videoURL to regex
        Matcher m = Pattern.compile(IP_PATTERN).matcher(videoURL);
        //Find IP in URL
        if (m.find()) {
            String ip = m.group();
            Logger.v(TAG, "videoURL=" + videoURL + " ip=" + ip);
            //After the IP replace with appended port
            videoURL = videoURL.replaceAll(ip, ip + ":" + WebOsAppController.WS_PORT);
        }

        Logger.v(TAG, "Final URL =" + videoURL);

        return videoURL;
    }

    //////////
    // State Machines
    //////////

    private enum KeyState {
        SEND_KEY,
        NONE
    }

    private KeyState state;

    // Fields
    private ICommandCallback<Boolean> callback;


    /**
     * Clears the state and callback but keeps pendingKey, which the next sendKey overwrites.
     */
    private void reset() {
        this.state = KeyState.NONE;
        this.callback = null;
    }

    /**
     * Does nothing when no key is pending, so a disconnect after a key was already reported cannot
     * call its callback a second time.
     */
    private void failPending(BelsarioError error) {
        if (this.state == KeyState.NONE) {
            return;
        }
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
        reset();
    }

    /**
     * connected is set only in onConnect and cleared on disconnect or error, so after a drop the
     * next key opens a new socket.
     */
    private void connectSocket() {
        if (this.connected) {
            sendPendingKey();
            return;
        }

        Logger.v(TAG, "WebSocket address = " + buildSocketUri());

        socket = new AsyncWebSocket(buildSocketUri(), new AsyncWebSocket.Listener() {
            @Override
            public void onConnect() {
                Logger.v(TAG, "Websocket connection success to " + buildSocketUri());
                connected = true;
                sendPendingKey();
            }

            @Override
            public void onDisconnect(int status, String reason) {
                Logger.v(TAG, "Websocket disconnection " + buildSocketUri() + " code=" + status + " reason=" + reason);
                connected = false;
                failPending(BelsarioError.newError("GENERIC_ERROR", "Websocket disconnected: " + reason));
            }

            @Override
            public void onError(BelsarioError error) {
                Logger.v(TAG, "Websocket connection error = " + error.toString());
                connected = false;
                failPending(error);
            }

            @Override
            public void onMessage(String s) {
                Logger.v(TAG, "Websocket got message " + s);
                onSocketMessage(s);
            }

            @Override
            public void onMessage(byte[] bytes) {

            }
        }, null);
        socket.connect();
    }

    /**
     * Sends the key and reports success in the same step; the state then returns to NONE so a
     * later socket event cannot report this key again.
     */
    private void sendPendingKey() {
        if (this.state == KeyState.NONE) {
            return;
        }
        if (this.state == KeyState.SEND_KEY) {
            sendButton(pendingKey);
            if (callback != null) {
                Logger.v(TAG, "Calling success callback");
                callback.onSuccess(true);
            }
            reset();
        }
    }

    //////////
    // Socket callback
    //////////

    private void onSocketMessage(String message) {
        Logger.v(TAG, "onWSMessage : " + message);
    }

    //////////
    // Socket support
    //////////

    private URI buildSocketUri() {

        if (url.contains(WebOsAppController.WS_PORT)){
            url = url.replace("wss", "ws");
        }
        //Take a url with mouse port and build URL with WS port
        else if (url.contains(WebOsAppController.MOUSE_PORT)){
            url = url.replace("wss", "ws");
            url = url.replace(WebOsAppController.MOUSE_PORT, WebOsAppController.WS_PORT);
        }
        //Append WS port to URL
        else {
            Logger.v(TAG, "URL does not contain web socket port");
            url = appendWsPort(url);
        }

        Logger.v(TAG, "Using URL =" + url);

        return URI.create(url);
    }

    /**
     * Sends a given button to the WebOs socket
     */
    public void sendButton(String button) {
        // The message is plain text: type:button, then name:<button>, each on its own line, ended
        // by a blank line. socket must already exist, so this is reached only after connectSocket
        // has built it.
        StringBuilder sb = new StringBuilder();
        // type containing 'button' for sending key
        sb.append("type:button").append("\n").append("name:").append(button).append("\n\n");
        String message = sb.toString();
        socket.send(message);

        Logger.v(TAG, "Sent message = " + message);
    }

    //////////
    // Public Interface
    //////////

    public void sendEnter(ICommandCallback<Boolean> callback) {
        this.sendKey(KEY_ENTER, callback);
    }

    /**
     * A call made while another key is pending replaces that key and its callback, and the earlier
     * callback is never called.
     */
    void sendKey(String keyCode, ICommandCallback<Boolean> callback) {
        if (this.callback != null) {
            Logger.w(TAG, "Rewriting an existing command callback --- should not happen!");
        }
        this.state = KeyState.SEND_KEY;
        this.callback = callback;
        this.pendingKey = keyCode;
        connectSocket();
    }

}
