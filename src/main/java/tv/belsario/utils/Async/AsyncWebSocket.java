/*
 * Wraps a Java-WebSocket client and forwards each of its callbacks to one Listener, turning binary
 * frames into byte arrays and exceptions into BelsarioError values. The client is built in the
 * constructor but only opens when connect is called, and send passes text straight to it.
 */
package tv.belsario.utils.Async;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import tv.belsario.utils.BelsarioError;

/**
 * Websocket client over Java-WebSocket; listener calls arrive on the socket's own thread.
 */
public class AsyncWebSocket {

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(BelsarioError error);
    }

    private final WebSocketClient client;

    /**
     * @param headers extra handshake headers, or null
     */
    public AsyncWebSocket(URI uri, final Listener listener, Map<String, String> headers) {
        client = new WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies only the bytes between the buffer's position and its limit. For example,
                // an 8-byte buffer at position 3 gives a 5-byte array, and get moves the position
                // to the limit.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The remote flag, which tells whether the peer closed the socket, is not passed
                // to the listener.
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on. Every error gets the GENERIC_ERROR code.
                listener.onError(BelsarioError.newError("GENERIC_ERROR", String.valueOf(ex.getLocalizedMessage())));
            }
        };
    }

    public void connect() {
        client.connect();
    }

    public void send(String message) {
        client.send(message);
    }
}
