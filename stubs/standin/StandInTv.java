// Stand-in TV (not the product, not a real device): one small program that answers, on 127.0.0.1
// only, what the SDK asks a TV for. DIAL app resources, the app store URL and Samsung MSF service
// info on the HTTP port it is given; ECP keypresses on port 8060; webOS SSAP requests and its
// pointer socket over a websocket on port 3000. Run it with the HTTP port as its one argument (see
// the README).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInTv {

    public static final String HOST = "127.0.0.1";
    public static final int ECP_PORT = 8060;
    public static final int WEBOS_PORT = 3000;
    public static final String WEBOS_STORE_ID = "com.webos.app.discovery";
    public static final String POINTER_PATH = "/resources/pointer.sock";

    /** DIAL app name -> "running", "stopped" or "installable". */
    public final Map<String, String> dialApps = new ConcurrentHashMap<>();
    /** Samsung MSF service id. */
    public volatile String msfId = "sid-1";
    public final List<String> ecpKeys = new CopyOnWriteArrayList<>();
    public final Set<String> webOsInstalled = ConcurrentHashMap.newKeySet();
    public volatile String webOsForeground = "NONE";
    /** The app whose store page is open. */
    public volatile String webOsStorePage;
    public final List<String> webOsRequests = new CopyOnWriteArrayList<>();
    public final List<String> pointerButtons = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final HttpServer ecp;
    private final WebSocketServer webOs;
    /** Counted down once the webOS server listens, or once its bind failed. */
    private final CountDownLatch webOsStarted = new CountDownLatch(1);
    private volatile Exception webOsBindError;

    public StandInTv(int httpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/apps/", this::dial);
        http.createContext("/store", this::store);
        http.createContext("/api/v2/", exchange -> {
            try {
                reply(exchange, 200, msfInfo().toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        ecp = HttpServer.create(new InetSocketAddress(HOST, ECP_PORT), 0);
        ecp.createContext("/keypress/", exchange -> {
            ecpKeys.add(exchange.getRequestURI().getPath().substring("/keypress/".length()));
            reply(exchange, 200, "");
        });
        webOs = new WebSocketServer(new InetSocketAddress(HOST, WEBOS_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if (conn.getResourceDescriptor().startsWith(POINTER_PATH)) {
                    for (String line : message.split("\n")) {
                        if (line.startsWith("name:")) {
                            pointerButtons.add(line.substring("name:".length()));
                        }
                    }
                } else {
                    try {
                        conn.send(ssap(new JSONObject(message)).toString());
                    } catch (JSONException e) {
                        conn.close(1003, e.getMessage());
                    }
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) {
                    webOsBindError = ex;
                    webOsStarted.countDown();
                }
            }

            @Override
            public void onStart() {
                webOsStarted.countDown();
            }
        };
        webOs.setReuseAddr(true);
    }

    public String httpBase() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    /** Returns once every port listens; fails if the webOS server could not bind in time. */
    public void start() throws IOException, InterruptedException {
        http.start();
        ecp.start();
        webOs.start();
        if (!webOsStarted.await(10, TimeUnit.SECONDS)) {
            throw new IOException("webOS server did not start on port " + WEBOS_PORT);
        }
        if (webOsBindError != null) {
            throw new IOException("webOS server could not bind port " + WEBOS_PORT, webOsBindError);
        }
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        ecp.stop(0);
        webOs.stop(1000);
    }

    private JSONObject msfInfo() throws JSONException {
        JSONObject device = new JSONObject().put("modelName", "QN55Q80").put("model", "19_KANTS")
                .put("udn", "uuid:" + msfId).put("wifiMac", "aa:bb:cc:dd:ee:ff").put("ip", HOST);
        return new JSONObject().put("id", msfId).put("name", "<b>Living</b> TV").put("type", "Samsung SmartTV")
                .put("device", device);
    }

    private void dial(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/apps/".length()).split("/");
        String app = path[0];
        String state = dialApps.get(app);
        String method = exchange.getRequestMethod();
        if (state == null || ("POST".equals(method) && "installable".equals(state))) {
            reply(exchange, 404, "");
        } else if ("POST".equals(method)) {
            exchange.getRequestBody().readAllBytes();
            dialApps.put(app, "running");
            exchange.getResponseHeaders().add("Location", httpBase() + "/apps/" + app + "/run");
            reply(exchange, 201, "");
        } else if ("DELETE".equals(method) && path.length > 1 && "run".equals(path[1])) {
            boolean wasRunning = dialApps.replace(app, "running", "stopped");
            reply(exchange, wasRunning ? 200 : 404, "");
        } else {
            String shown = "installable".equals(state) ? "installable=" + httpBase() + "/store?app=" + app : state;
            reply(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<service xmlns=\"urn:dial-multiscreen-org:schemas:dial\" dialVer=\"2.1\">"
                    + "<name>" + app + "</name><options allowStop=\"true\"/><state>" + shown + "</state></service>");
        }
    }

    /** Opening the store page of an installable app ("/store?app=NAME") installs it. */
    private void store(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String app = query != null && query.startsWith("app=") ? query.substring("app=".length()) : "";
        boolean installed = dialApps.replace(app, "installable", "stopped");
        reply(exchange, installed ? 200 : 404, installed ? "store page of " + app : "");
    }

    private JSONObject ssap(JSONObject request) throws JSONException {
        String uri = request.optString("uri");
        JSONObject payload = request.optJSONObject("payload");
        webOsRequests.add(uri + " " + payload);
        JSONObject answer = new JSONObject().put("returnValue", true);
        String error = null;
        switch (uri) {
            case "ssap://system.launcher/launch":
            case "ssap://webapp/launchWebApp": {
                String id = payload.optString("id", payload.optString("webAppId"));
                if (WEBOS_STORE_ID.equals(id)) {
                    webOsStorePage = payload.getJSONObject("params").optString("appId");
                } else if (!webOsInstalled.contains(id)) {
                    error = "app is not installed";
                    break;
                }
                webOsForeground = id;
                break;
            }
            case "ssap://com.webos.applicationManager/getForegroundAppInfo":
                answer.put("appId", webOsForeground);
                break;
            case "ssap://com.webos.applicationManager/listApps": {
                JSONArray apps = new JSONArray();
                for (String id : webOsInstalled) {
                    apps.put(new JSONObject().put("id", id));
                }
                answer.put("apps", apps);
                break;
            }
            case "ssap://com.webos.service.networkinput/getPointerInputSocket":
                answer.put("socketPath", "ws://" + HOST + ":" + WEBOS_PORT + POINTER_PATH);
                break;
            case "ssap://com.webos.service.ime/sendKey":
                break;
            case "ssap://com.webos.app.discovery/install":
                if (!WEBOS_STORE_ID.equals(webOsForeground) || webOsStorePage == null) {
                    error = "the app store is not showing an app";
                } else {
                    webOsInstalled.add(webOsStorePage);
                }
                break;
            default:
                error = "404 no such service or method";
        }
        JSONObject response = new JSONObject().put("id", request.opt("id"));
        if (error != null) {
            return response.put("type", "error").put("error", error).put("payload", new JSONObject());
        }
        return response.put("type", "response").put("payload", answer);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInTv tv = new StandInTv(args.length > 0 ? Integer.parseInt(args[0]) : 8008);
        tv.dialApps.put("YouTube", "stopped");
        tv.start();
        System.out.println("Stand-in TV: DIAL/MSF at " + tv.httpBase() + ", ECP on " + ECP_PORT + ", webOS on " + WEBOS_PORT);
    }
}
