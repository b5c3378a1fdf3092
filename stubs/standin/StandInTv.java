// Stand-in TV (not the product, not a real device): one small program that answers, on 127.0.0.1
// only, what the SDK asks a TV for. DIAL app resources, the app store URL and Samsung MSF service
// info on the HTTP port it is given; ECP keypresses on port 8060; webOS SSAP requests and its
// pointer socket over a websocket on port 3000. Run it with the HTTP port as its one argument (see
// the README).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoWSD;
import fi.iki.elonen.NanoWSD.WebSocketFrame.CloseCode;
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
    /** Blocking, one thread a connection: each answer is written as it is sent. */
    private final NanoWSD webOs;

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
            // Any HTTP method is recorded as a keypress, while ECP on a real device takes
            // keypresses only as POST requests.
            ecpKeys.add(exchange.getRequestURI().getPath().substring("/keypress/".length()));
            reply(exchange, 200, "");
        });
        webOs = new NanoWSD(HOST, WEBOS_PORT) {
            /** NanoWSD writes a frame in small pieces: without this each answer waits for an ACK. */
            @Override
            protected ClientHandler createClientHandler(Socket socket, InputStream in) {
                try {
                    socket.setTcpNoDelay(true);
                } catch (SocketException e) {
                    // the answers are only slower
                }
                return super.createClientHandler(socket, in);
            }

            @Override
            protected WebSocket openWebSocket(IHTTPSession handshake) {
                return new WebSocket(handshake) {
                    @Override
                    protected void onOpen() {
                    }

                    @Override
                    protected void onClose(CloseCode code, String reason, boolean initiatedByRemote) {
                    }

                    @Override
                    protected void onMessage(WebSocketFrame frame) {
                        try {
                            webOsMessage(this, handshake.getUri(), frame.getTextPayload());
                        } catch (IOException e) {
                            // the connection is gone; its reader ends it
                        }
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
    }

    public String httpBase() {
        return "http://" + HOST + ":" + http.getAddress().getPort();
    }

    /** Returns once every port listens. */
    public void start() throws IOException {
        http.start();
        ecp.start();
        webOs.start(0); // no read timeout: a paired phone may stay idle
    }

    public void stop() {
        http.stop(0);
        ecp.stop(0);
        webOs.stop();
    }

    private void webOsMessage(NanoWSD.WebSocket conn, String path, String message) throws IOException {
        if (path.startsWith(POINTER_PATH)) {
            for (String line : message.split("\n")) {
                // Only name: lines are kept, so moves, scrolls and clicks sent on the pointer
                // socket are dropped, where a real TV acts on them.
                if (line.startsWith("name:")) {
                    pointerButtons.add(line.substring("name:".length()));
                }
            }
        } else {
            try {
                conn.send(ssap(new JSONObject(message)).toString());
            } catch (JSONException e) {
                conn.close(CloseCode.UnsupportedData, e.getMessage(), false);
            }
        }
    }

    private JSONObject msfInfo() throws JSONException {
        // Model, MAC address and IP are fixed here, where a real TV reports its own; only id and
        // udn follow msfId.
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
            // No Content-Type header is sent with this answer, where DIAL specifies text/xml for
            // the app description.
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
            // There is no pairing: a register message has no uri, so optString gives an empty
            // string and it lands here as an error, while a real TV answers it with a registered
            // message and a client key; every other request is served without registering first.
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
