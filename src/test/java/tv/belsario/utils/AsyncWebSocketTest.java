package tv.belsario.utils;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.Await;
import tv.belsario.utils.Async.AsyncWebSocket;

@RunWith(RobolectricTestRunner.class)
public class AsyncWebSocketTest {

    @Test
    public void connectsSendsReceivesAndReportsTheClose() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        WebSocketServer echo = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                conn.send("echo " + message);
                conn.send(message.getBytes());
                conn.close(1000, "bye");
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        echo.start();
        List<String> events = new CopyOnWriteArrayList<>();
        final AsyncWebSocket[] socket = new AsyncWebSocket[1];
        socket[0] = new AsyncWebSocket(URI.create("ws://127.0.0.1:" + port), new AsyncWebSocket.Listener() {
            @Override
            public void onConnect() {
                events.add("connect");
                socket[0].send("hi");
            }

            @Override
            public void onMessage(String message) {
                events.add(message);
            }

            @Override
            public void onMessage(byte[] data) {
                events.add("bytes " + new String(data));
            }

            @Override
            public void onDisconnect(int code, String reason) {
                events.add("close " + code + " " + reason);
            }

            @Override
            public void onError(BelsarioError error) {
                events.add("error");
            }
        }, null);
        try {
            socket[0].connect();
            Await.until(() -> events.size() >= 4);
            assertEquals(List.of("connect", "echo hi", "bytes hi", "close 1000 bye"), events);
        } finally {
            echo.stop();
        }
    }
}
