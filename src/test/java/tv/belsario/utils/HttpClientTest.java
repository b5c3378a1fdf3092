/*
 * Runs AsyncHttp against a local HttpServer that echoes each request as method, Content-Type and
 * body, answering 404 for /missing and 200 otherwise. Checks that success and failure reach the
 * right handler method with status and body, and that an unreachable server fails with status -1.
 */
package tv.belsario.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.belsario.Await;
import tv.belsario.utils.Async.AsyncHttp;
import tv.belsario.utils.Async.AsyncHttpResponseHandler;
import tv.belsario.utils.Async.Header;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;

    /** What a handler was told. */
    static class Response extends AsyncHttpResponseHandler {
        /**
         * These fields are set on the client's callback thread and read by the test thread, hence
         * volatile.
         */
        volatile boolean done;
        volatile boolean success;
        volatile int status;
        volatile String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            record(true, statusCode, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            record(false, statusCode, responseBody);
        }

        /**
         * done is written last, so once await sees it, the other volatile fields already hold this
         * response.
         */
        private void record(boolean ok, int statusCode, byte[] responseBody) {
            success = ok;
            status = statusCode;
            // A null body stays null rather than becoming an empty string.
            body = responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
            done = true;
        }

        Response await() {
            Await.until(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            int status = path.equals("/missing") ? 404 : 200;
            // A request with no Content-Type header yields the text null here.
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] reply = (exchange.getRequestMethod() + " " + type + " " + new String(request, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            // The length passed is the exact reply size, so the body is sent with a fixed length.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void successAndFailureReachTheHandlerWithTheBody() throws Exception {
        Response ok = new Response();
        AsyncHttp.getInstance().get(base + "/state", ok);
        ok.await();
        assertEquals(true, ok.success);
        assertEquals(200, ok.status);

        Response missing = new Response();
        AsyncHttp.getInstance().getFast(base + "/missing", missing);
        missing.await();
        assertEquals(false, missing.success);
        assertEquals(404, missing.status);
        // A 404 reaches onFailure with the echoed body still attached.
        assertNotNull(missing.body);

        Response json = new Response();
        AsyncHttp.getInstance().postJSON(base + "/json", new JSONObject("{\"k\":1}"), json);
        assertEquals("POST application/json {\"k\":1}", json.await().body);

        Response deleted = new Response();
        AsyncHttp.getInstance().delete(base + "/app/run", deleted);
        // DELETE sends no Content-Type and an empty body, so the echo is DELETE, then null, then
        // nothing after the space.
        assertEquals("DELETE null ", deleted.await().body);
    }

    @Test
    public void unreachableServerFailsWithNoStatus() {
        // Stopping the server first makes the request fail to connect, giving a failure with no
        // HTTP status, reported as -1.
        server.stop(0);
        Response response = new Response();
        AsyncHttp.getInstance().get(base + "/state", response);
        response.await();
        assertEquals(false, response.success);
        assertEquals(-1, response.status);
    }
}
