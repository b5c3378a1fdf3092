package tv.belsario.webos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoWSD;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTv;
import tv.belsario.Await;
import tv.belsario.Result;
import tv.belsario.device.controllers.platforms.webos.commands.CommandGetRunningApp;
import tv.belsario.device.controllers.platforms.webos.commands.CommandSendKey;
import tv.belsario.dial.websocket.CommandSocket;

@RunWith(RobolectricTestRunner.class)
public class CommandSocketTest {

    private StandInTv tv;
    /**
     * Shared by all Probes of one test: sent goes up as each Probe is serialized, answered as each
     * gets an answer it does not ignore.
     */
    private final AtomicInteger sent = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();
    /**
     * Set once any Probe is serialized while an earlier Probe still has no answer; it is never
     * cleared within a test.
     */
    private final AtomicBoolean overlapped = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        tv = new StandInTv(0);
        tv.webOsForeground = "com.example.app";
        tv.start();
    }

    @After
    public void tearDown() throws Exception {
        tv.stop();
    }

    /** Notes whether it was sent while an earlier command still waited for its answer. */
    class Probe extends CommandGetRunningApp {
        Probe(tv.belsario.Result<String> result) {
            super(result);
        }

        @Override
        public JSONObject toJson() {
            // The count before the increment equals answered only when every earlier Probe has its
            // answer; e.g. sent 1 with answered 0 means the first Probe is still waiting, so this
            // send overlaps.
            if (sent.getAndIncrement() != answered.get()) {
                overlapped.set(true);
            }
            return super.toJson();
        }

        @Override
        public Result handle(JSONObject data) {
            Result result = super.handle(data);
            // Replies that handle returns as IGNORE do not count, so answered rises once per
            // settled Probe.
            if (result != Result.IGNORE) {
                answered.incrementAndGet();
            }
            return result;
        }
    }

    @Test
    public void queuedCommandsGoOutOneAtATimeOverOneSocket() {
        CommandSocket socket = new CommandSocket(URI.create("ws://127.0.0.1:3000"));
        Result<String> first = new Result<>();
        Result<Boolean> key = new Result<>();
        Result<String> last = new Result<>();
        // All three are added back to back, so if the socket sent without waiting for answers, the
        // last Probe would be serialized while the first was still unanswered and overlapped would
        // be set.
        socket.addCommand(new Probe(first));
        socket.addCommand(new CommandSendKey("HOME", key));
        socket.addCommand(new Probe(last));
        // Only the last result is awaited; the earlier ones are read directly, which relies on
        // commands being answered in queue order.
        Await.until(() -> last.calls > 0);
        assertEquals("com.example.app", first.value);
        assertEquals(Boolean.TRUE, key.value);
        assertEquals("com.example.app", last.value);
        // Three requests for three commands: nothing was sent twice.
        assertEquals(3, tv.webOsRequests.size());
        assertFalse(overlapped.get());

        // an error answer fails its command and the queue goes on
        Result<Boolean> refused = new Result<>();
        Result<String> after = new Result<>();
        socket.addCommand(new CommandSendKey("HOME", refused) {
            @Override
            public JSONObject toJson() {
                JSONObject json = super.toJson();
                try {
                    json.put("uri", "ssap://no/such");
                } catch (Exception e) {
                    // put declares the checked JSONException, which toJson cannot throw, so it
                    // becomes a test failure.
                    throw new AssertionError(e);
                }
                return json;
            }
        });
        socket.addCommand(new Probe(after));
        Await.until(() -> after.calls > 0);
        assertNotNull(refused.error);
        assertEquals("com.example.app", after.value);
    }

    @Test
    public void commandsAddedFromTwoThreadsEachGetOneAnswer() throws Exception {
        // Twenty rounds, each with a new socket, give more chances to hit a race between the two
        // adding threads.
        for (int round = 0; round < 20; round++) {
            CommandSocket socket = new CommandSocket(URI.create("ws://127.0.0.1:3000"));
            // Copy-on-write list because both threads add to it while the wait below reads it.
            List<Result<String>> results = new CopyOnWriteArrayList<>();
            // Each thread adds 25 commands, 50 per round, sleeping 0, 1 or 2 ms (i % 3) between
            // them so the two threads interleave differently.
            Runnable adder = () -> {
                for (int i = 0; i < 25; i++) {
                    Result<String> result = new Result<>();
                    results.add(result);
                    socket.addCommand(new CommandGetRunningApp(result));
                    try {
                        Thread.sleep(i % 3);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            Thread other = new Thread(adder);
            other.start();
            // The test thread runs the same adder while the other thread does, and join ensures
            // all 50 are queued before the wait.
            adder.run();
            other.join();
            Await.until(() -> results.stream().allMatch(r -> r.calls > 0));
            for (Result<String> result : results) {
                // Exactly one call: an answer delivered twice to one command fails here.
                assertEquals(1, result.calls);
                assertEquals("com.example.app", result.value);
            }
        }
    }

    @Test
    public void anAnswerThatIsNotJsonFailsItsCommandAndTheQueueGoesOn() throws Exception {
        // answers the key "BAD" with text that is not JSON, any other request as the TV does
        NanoWSD server = new NanoWSD(StandInTv.HOST, 0) {
            @Override
            protected WebSocket openWebSocket(IHTTPSession handshake) {
                return new WebSocket(handshake) {
                    @Override
                    protected void onMessage(WebSocketFrame frame) {
                        try {
                            JSONObject request = new JSONObject(frame.getTextPayload());
                            // A good reply copies the request's id and sets returnValue true; the
                            // reply to BAD is plain text with no id at all.
                            send("BAD".equals(request.getJSONObject("payload").optString("name")) ? "not json"
                                    : new JSONObject().put("type", "response").put("id", request.get("id"))
                                            .put("payload", new JSONObject().put("returnValue", true)).toString());
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }

                    // Empty handlers: the server only has to reply to messages.
                    @Override
                    protected void onOpen() {
                    }

                    @Override
                    protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                    }

                    @Override
                    protected void onPong(WebSocketFrame pong) {
                    }

                    @Override
                    protected void onException(IOException exception) {
                    }
                };
            }
        };
        // start's argument is the socket read timeout, 0 meaning none; the port was chosen when 0
        // was passed to the constructor.
        server.start(0);
        try {
            // getListeningPort gives the port actually bound, since port 0 was requested.
            CommandSocket socket = new CommandSocket(URI.create("ws://" + StandInTv.HOST + ":" + server.getListeningPort()));
            Result<Boolean> bad = new Result<>();
            Result<Boolean> next = new Result<>();
            // BAD is queued first, so the good key waits behind the failing one.
            socket.addCommand(new CommandSendKey("BAD", bad));
            socket.addCommand(new CommandSendKey("HOME", next));
            Await.until(() -> next.calls > 0);
            assertNotNull(bad.error);
            assertEquals(Boolean.TRUE, next.value);
        } finally {
            server.stop();
        }
    }
}
