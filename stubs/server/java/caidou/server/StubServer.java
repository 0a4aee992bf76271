/*
 * Stand-in for the app's backend HTTP API (the product's own server, which can't be had here).
 * A small working replacement: plain JDK HttpServer + Gson on 127.0.0.1, in-memory state seeded at
 * start from the JSON files in stubs/server/data. Replies use the app's shape: {status:1000, msg,
 * data} on success, another status with msg on failure. Each *Api class registers its paths.
 * The app's fixed https host is served too: a proxy port answers CONNECT and tunnels to an HTTPS
 * listener with the same paths, its key (data/tls/stub.p12) one the test run is told to trust.
 */
package caidou.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One request: query and form fields together in params, the raw body kept for uploads. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public byte[] body;
        public String contentType;
        public com.sun.net.httpserver.Headers headers;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A path's handler returns the object to send as JSON (or a String sent as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Set<String> cut = ConcurrentHashMap.newKeySet();
    public final Path dataDir;
    public final Store store;

    public StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(dataDir.resolve("tls/stub.p12"))));
        https.createContext("/", this::serve);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        store = new Store(this);
        BaseApi.register(this);
        AccountApi.register(this);
        ExamApi.register(this);
        HomeApi.register(this);
        SettingApi.register(this);
        H5Api.register(this);
        VipApi.register(this);
        DubbingApi.register(this);
        DevApi.register(this);
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        server.https.start();
        Thread tunnels = new Thread(server::tunnel, "stub-https-proxy");
        tunnels.setDaemon(true);
        tunnels.start();
        System.out.println("stub server listening on " + server.baseUrl() + ", https proxy on port " + server.httpsProxyPort());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** The address the app is given for every host (app info, native, native2). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The port to give the device as its HTTPS proxy: every CONNECT leads to the HTTPS listener. */
    public int httpsProxyPort() {
        return tunnel.getLocalPort();
    }

    private static SSLContext tls(Path keyStore) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Accepts proxy connections: reads the CONNECT request, answers 200, then pipes bytes both ways. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int end = 0, b; end < 4 && (b = in.read()) >= 0; ) {
                    end = (b == '\r' || b == '\n') ? end + 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                pipe(in, server);
                pipe(server.getInputStream(), client);
            } catch (IOException e) {
                System.out.println("https proxy: " + e);
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        Thread t = new Thread(() -> {
            try {
                from.transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
        }, "stub-https-pipe");
        t.setDaemon(true);
        t.start();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The next request to this path for the given page ("" for none) gets a 500 reply; the rest are served as before (a failed page in tests). */
    public void failOnce(String path, String page) {
        Handler served = routes.get(path);
        routes.put(path, request -> {
            if (!page.equals(request.param("page"))) {
                return served.handle(request);
            }
            routes.put(path, served);
            throw new IOException("failed once");
        });
    }

    /** The next reply to this path breaks off after its headers (a download that fails midway); later ones are whole. */
    public void cutOnce(String path) {
        cut.add(path);
    }

    public JsonElement readData(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 1000);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.headers = exchange.getRequestHeaders();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Handler handler = routes.get(request.path);
        // A route ending in "*" answers every path under it.
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String key = route.getKey();
            if (handler == null && key.endsWith("*") && request.path.startsWith(key.substring(0, key.length() - 1))) {
                handler = route.getValue();
            }
        }
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object reply = handler == null ? null : handler.handle(request);
            if (handler == null) {
                code = 404;
                out = GSON.toJson(fail(404, "no such path")).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else {
                out = (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(request.method + " " + request.path + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", type);
        if (cut.remove(request.path)) {
            exchange.sendResponseHeaders(code, 0);
            throw new IOException("cut off");
        }
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }
}
