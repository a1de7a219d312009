// Stand-in for the lock vendor's cloud (a server that can't be had): a small in-memory HTTP server
// on 127.0.0.1 at a free port. start() points the app at it through the system property that
// VolleyRequestQueue rewrites every cloud URL with. Routes on the path after /api/, answers the
// envelope the app reads (code, msg, count, data, results.data) and checks the token header on
// every call but the open account ones.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class LockCloud {

    /** The app's setting that points it at a cloud (read by VolleyRequestQueue). */
    public static final String API_BASE = "valrevia.api.base";

    static final int SESSION_REPLACED = 201003;
    static final int SESSION_UNKNOWN = 201004;

    interface Handler {
        Object handle(User user, JsonObject body) throws Failure;
    }

    /** A refused call: its code and message go back in the envelope. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int userId;
        String userName;
        String name;
        String mobile;
        String orgId;
        String token;
        String photoUrl;
        String location;
        int sex;
        int onlineDev;
        int offlineDev;
        int noNetworkDev;
        transient String pwd;
    }

    private static LockCloud running;

    private final HttpServer server;
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    final Map<String, User> users = new HashMap<>();
    final Devices devices;
    final Me me;
    final Keys keys;
    final Records records;
    private final LockData lockData;
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1000;
    private String lastCode;
    private String requestType;
    private byte[] requestBody;

    private LockCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        Accounts.register(this);
        devices = Devices.register(this);
        me = Me.register(this);
        records = Records.register(this);
        keys = Keys.register(this);
        Tokens.register(this, devices);
        Weather.register(this);
        DeviceSettings.register(this);
        Firmware.register(this);
        lockData = LockData.start(records);
        server.start();
    }

    /** Starts a new, empty cloud (stopping one that runs) and points the app at it. */
    public static synchronized LockCloud start() throws IOException {
        if (running != null) {
            running.server.stop(0);
            running.lockData.stop();
        }
        running = new LockCloud();
        System.setProperty(API_BASE, "http://127.0.0.1:" + running.server.getAddress().getPort());
        return running;
    }

    void route(String suffix, Handler handler) {
        handlers.put(suffix, handler);
    }

    void routeOpen(String suffix, Handler handler) {
        route(suffix, handler);
        open.add(suffix);
    }

    /** The last code the SMS gateway sent, as the phone that got it shows it. */
    public synchronized String lastSentCode() {
        return lastCode;
    }

    /** The feedback the user with this phone sent, oldest first. */
    public synchronized List<String> feedback(String mobile) {
        return me.feedbackOf(users.get(mobile));
    }

    /** This cloud's own address, which the urls it hands out start with. */
    String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The content type and the raw body of the call being answered. */
    String requestType() {
        return requestType;
    }

    byte[] requestBody() {
        return requestBody;
    }

    /** The SMS gateway: a new six-digit code for the phone, printed on the log. */
    String sendCode(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + ":" + type, code);
        lastCode = code;
        System.out.println("[cloud] SMS to " + mobile + ": verification code " + code);
        return code;
    }

    /** Uses up the code if it is the one sent; refuses otherwise. */
    void checkCode(String mobile, int type, String code) throws Failure {
        if (code == null || !code.equals(codes.get(mobile + ":" + type))) {
            throw new Failure(2, "wrong verification code");
        }
        codes.remove(mobile + ":" + type);
    }

    User newUser(String mobile, String pwd) {
        User u = new User();
        u.userId = nextUserId++;
        u.mobile = mobile;
        u.userName = mobile;
        u.name = mobile;
        u.orgId = "1";
        u.pwd = pwd;
        users.put(mobile, u);
        return u;
    }

    /** A new session for the user; the session before it ends. */
    String login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(u.token, u);
        return u.token;
    }

    static JsonElement tree(Object o) {
        return GSON.toJsonTree(o);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith(Me.FILES)) {
            servePhoto(ex, path);
            return;
        }
        if (path.startsWith(Firmware.PATH)) {
            File zip = Firmware.file(path);
            send(ex, zip == null ? null : new Me.Photo("application/zip", Files.readAllBytes(zip.toPath())));
            return;
        }
        int i = path.indexOf("/api/");
        // the weather service answers on its bare /api path
        String suffix = i >= 0 ? path.substring(i + 5) : path.endsWith("/api") ? Weather.PATH : path;
        JsonObject reply;
        synchronized (this) {
            try {
                Handler h = handlers.get(suffix);
                if (h == null) {
                    throw new Failure(404, "no such call: " + suffix);
                }
                User user = null;
                if (!open.contains(suffix)) {
                    String token = ex.getRequestHeaders().getFirst("token");
                    user = token == null ? null : sessions.get(token);
                    if (user == null) {
                        throw new Failure(SESSION_UNKNOWN, "unknown session");
                    }
                    if (!token.equals(user.token)) {
                        throw new Failure(SESSION_REPLACED, "logged in elsewhere");
                    }
                }
                requestType = ex.getRequestHeaders().getFirst("Content-Type");
                requestBody = readAll(ex.getRequestBody());
                String text = new String(requestBody, StandardCharsets.UTF_8);
                JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                String query = ex.getRequestURI().getQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        body.addProperty(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                Object answer = h.handle(user, body);
                reply = answer instanceof Raw ? ((Raw) answer).json : envelope(answer);
            } catch (Failure f) {
                reply = new JsonObject();
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("code", 500);
                reply.addProperty("msg", "bad request: " + e);
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A stored photo, as an image server sends it. */
    private void servePhoto(HttpExchange ex, String path) throws IOException {
        Me.Photo photo;
        synchronized (this) {
            photo = me.photo(path);
        }
        send(ex, photo);
    }

    /** A stored file with its content type, or 404 for none. */
    private static void send(HttpExchange ex, Me.Photo photo) throws IOException {
        if (photo == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", photo.type);
        ex.sendResponseHeaders(200, photo.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(photo.bytes);
        }
    }

    /** code 0 with the answer in data and results.data (a list also counted); a JsonObject's own keys go on top. */
    private JsonObject envelope(Object answer) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        JsonElement data = answer instanceof Top ? ((Top) answer).data : tree(answer);
        int count = data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 0;
        if (answer instanceof Top) {
            for (Map.Entry<String, JsonElement> e : ((Top) answer).top.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            count = ((Top) answer).total >= 0 ? ((Top) answer).total : count;
        }
        if (!o.has("count")) {
            o.addProperty("count", String.valueOf(count));
        }
        o.add("data", data);
        JsonObject results = new JsonObject();
        results.addProperty("totalCount", count);
        results.add("data", data);
        o.add("results", results);
        return o;
    }

    /** An answer sent as it is, without the envelope (a third party's reply). */
    static final class Raw {
        final JsonObject json;

        Raw(JsonObject json) {
            this.json = json;
        }
    }

    /** An answer with extra top-level keys, and for a page of a list the total count. */
    static final class Top {
        final JsonElement data;
        final JsonObject top = new JsonObject();
        int total = -1;

        Top(JsonElement data) {
            this.data = data;
        }
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject body, String key, int def) {
        String s = str(body, key);
        return s == null || s.isEmpty() ? def : Integer.parseInt(s);
    }

    static <T> List<T> page(List<T> all, JsonObject body) {
        int limit = num(body, "limit", 10);
        int from = Math.min(all.size(), (num(body, "page", 1) - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
