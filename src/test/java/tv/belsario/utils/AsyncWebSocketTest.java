/*
 * Runs an AsyncWebSocket against a local StandInTv. On connect it asks for the foreground app,
 * answers the reply with text that is not JSON, and expects the listener to see exactly connect,
 * the reply and then a close with code 1003.
 */
package tv.belsario.utils;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTv;
import tv.belsario.Await;
import tv.belsario.utils.Async.AsyncWebSocket;

@RunWith(RobolectricTestRunner.class)
public class AsyncWebSocketTest {

    @Test
    public void connectsSendsReceivesAndReportsTheClose() throws Exception {
        StandInTv tv = new StandInTv(0);
        // This is the appId the reply carries, checked at the end.
        tv.webOsForeground = "com.example.app";
        tv.start();
        // Callbacks may arrive on another thread while the test polls the list, hence a
        // thread-safe list.
        List<String> events = new CopyOnWriteArrayList<>();
        // A one-element array lets the listener reach the socket it is passed to, even though the
        // socket is assigned only after the constructor returns.
        final AsyncWebSocket[] socket = new AsyncWebSocket[1];
        socket[0] = new AsyncWebSocket(URI.create("ws://127.0.0.1:" + StandInTv.WEBOS_PORT), new AsyncWebSocket.Listener() {
            @Override
            public void onConnect() {
                events.add("connect");
                socket[0].send("{\"id\":\"1\",\"uri\":\"ssap://com.webos.applicationManager/getForegroundAppInfo\"}");
            }

            @Override
            public void onMessage(String message) {
                events.add(message);
                socket[0].send("not json"); // the TV closes with 1003
            }

            @Override
            public void onMessage(byte[] data) {
                events.add("bytes");
            }

            @Override
            public void onDisconnect(int code, String reason) {
                events.add("close " + code);
            }

            @Override
            public void onError(BelsarioError error) {
                events.add("error");
            }
        }, null);
        try {
            socket[0].connect();
            Await.until(() -> events.size() >= 3);
            assertEquals("connect", events.get(0));
            assertEquals("com.example.app", new JSONObject(events.get(1)).getJSONObject("payload").getString("appId"));
            // Only one close follows, with no error or bytes events.
            assertEquals(List.of("close 1003"), events.subList(2, events.size()));
        } finally {
            tv.stop();
        }
    }
}
