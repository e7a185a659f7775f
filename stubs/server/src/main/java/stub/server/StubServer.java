/*
 * Working replacement for the app's two backends: the shop backend (AppConfig.ENDPOINT, paths under /api/,
 * envelope {code,message,data}) and the camera backend (HttpService base URL, paths under /smart-camera/,
 * envelope {total,code,success,message,data}). State lives in memory, loaded from seed.json at start;
 * files stored by the server are served from /files/<name>.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Path prefix of the camera backend (HttpService.BASE_URL's path). */
    public static final String CAMERA = "/smart-camera/";
    private static final String JSON = "application/json; charset=utf-8";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint: takes the parsed request, returns the object to serialise as the JSON reply. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Thrown by a handler to answer with an error envelope (HTTP 200, the given code and message). */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The in-memory state, as loaded from seed.json; handlers run one at a time while holding it. */
    public final JsonObject db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, JsonObject db) {
        this.http = http;
        this.db = db;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port); returns once it is listening. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer s = new StubServer(http, loadSeed());
        s.makeImages();
        ShopApi.register(s);
        GoodsApi.register(s);
        UserShopApi.register(s);
        InventoryApi.register(s);
        CameraDeviceApi.register(s);
        CameraUserApi.register(s);
        CommunityApi.register(s);
        http.createContext("/", s::serve);
        http.setExecutor(s.pool);
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds or replaces the handler for an exact path, e.g. "/api/home/getAdList" or CAMERA + "front/user/doLogin". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The named array of the state, created empty when absent. */
    public JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Stores a file served at /files/name and returns its absolute URL. */
    public String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return abs("files/" + name);
    }

    /** An absolute URL on this server for a stored relative path; absolute URLs and empty values pass unchanged. */
    public String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return url() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Shop envelope {code, message, data}. */
    public static Map<String, Object> shop(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    /** Camera envelope {total, code, success, message, data}; total is the row count for lists. */
    public static Map<String, Object> camera(int code, String message, Object data, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put("code", code);
        m.put("success", code == 200);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Object error(String path, int code, String message) {
        return path.startsWith(CAMERA) ? camera(code, message, null, 0) : shop(code, message, null);
    }

    /** A member as a string: "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A member as a number: def when absent, null or empty. */
    public static long num(JsonObject o, String key, long def) {
        String s = str(o, key);
        return s.isEmpty() ? def : Long.parseLong(s);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring("/files/".length()));
                if (bytes != null) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
                    return;
                }
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, JSON, GSON.toJson(error(path, 404, "接口不存在: " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            int status = 200;
            String reply;
            try {
                Request req = Request.parse(ex);
                // Serialised under the lock too: a reply may hold stored rows that another request changes.
                synchronized (db) {
                    reply = GSON.toJson(h.handle(req));
                }
            } catch (ApiError e) {
                reply = GSON.toJson(error(path, e.code, e.getMessage()));
            } catch (Exception e) {
                status = 500;
                reply = GSON.toJson(error(path, 500, "服务器错误: " + e));
            }
            send(ex, status, JSON, reply.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Draws the seed's "images" (name, color "#RRGGBB", size) as solid-colour PNG squares into the file store. */
    private void makeImages() throws IOException {
        for (JsonElement e : table("images")) {
            JsonObject spec = e.getAsJsonObject();
            int size = (int) num(spec, "size", 200);
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(str(spec, "color")));
            g.fillRect(0, 0, size, size);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            files.put(str(spec, "name"), out.toByteArray());
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}
