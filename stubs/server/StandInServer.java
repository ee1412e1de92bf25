// Stand-in for the app's backend (the real one can't be had): one local HTTP port serving the paths of API.java.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The backend stand-in. State lives in memory ({@link #db}), seeded from one JSON data file.
 * Each path of API.java is a {@link Route} in a table: the handler computes the payload from the
 * state and the request ({@link Call}); the route wraps it the way the API method's return type
 * reads it (Response, Response with encrypted content, or NewResponse). A handler refuses with
 * {@link Fail}. Endpoint groups register themselves in the constructor (see {@link UserEndpoints}).
 */
public class StandInServer {
    public static final String OK = "0000";
    static final SecretKeySpec KEY = new SecretKeySpec("ccstudentclient1".getBytes(StandardCharsets.UTF_8), "AES");

    public interface Handler { Object handle(Call c) throws Exception; }

    /** A refusal the app sees as returnNo/code and returnInfo/description (CommonsError). */
    public static class Fail extends RuntimeException {
        final String code;
        public Fail(String code, String msg) { super(msg); this.code = code; }
    }

    enum Wrap { RESPONSE, ENCRYPTED, NEW }

    static class Route {
        final Wrap wrap; final Handler handler;
        Route(Wrap wrap, Handler handler) { this.wrap = wrap; this.handler = handler; }
    }

    public final Gson gson = new Gson();
    public final JsonObject db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();   // session id (cookie and token) -> userId
    final Map<String, String> codes = new HashMap<>();      // mobile -> last verification code sent
    final Map<String, Set<String>> grants = new HashMap<>(); // userId -> charged codes granted
    final Map<String, byte[]> files = new HashMap<>();      // Qiniu key -> uploaded bytes
    final Map<String, JsonObject> last = new HashMap<>();   // path -> last request read
    private HttpServer http;

    public StandInServer(File dataFile) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        UserEndpoints.register(this);
        KnowledgeEndpoints.register(this);
        ClassEndpoints.register(this);
        MeEndpoints.register(this);
        MainEndpoints.register(this);
        RewardEndpoints.register(this);
        ListenEndpoints.register(this);
        CourseEndpoints.register(this);
        PictureBookEndpoints.register(this);
        ShareEndpoints.register(this);
        ReturnLessonEndpoints.register(this);
        HomeworkEndpoints.register(this);
        AdvanceEndpoints.register(this);
        ErrorBookEndpoints.register(this);
    }

    /** Starts on 127.0.0.1 and a free port: {@code java -cp <classes> server.StandInServer [data.json]}. */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server/data.json")).start();
        System.out.println(s.url());
    }

    public StandInServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // ---- registering endpoints -------------------------------------------------------------

    /** Response {returnNo, returnInfo, content}. */
    public void res(String path, Handler h) { routes.put(path, new Route(Wrap.RESPONSE, h)); }
    /** Response whose content is the encrypted JSON of the payload (the app decrypts it). */
    public void enc(String path, Handler h) { routes.put(path, new Route(Wrap.ENCRYPTED, h)); }
    /** NewResponse {code, description, result}. */
    public void newRes(String path, Handler h) { routes.put(path, new Route(Wrap.NEW, h)); }

    // ---- test-only calls ---------------------------------------------------------------------

    /** Gives the user one charged feature code (a purchase; no endpoint the app calls does this). */
    public synchronized void grant(String userId, String code) {
        grants.computeIfAbsent(userId, k -> new HashSet<>()).add(code);
    }

    /** The verification code last sent to a mobile (what the user would read from the SMS). */
    public synchronized String codeFor(String mobile) { return codes.get(mobile); }

    /** The bytes kept under a key (a Qiniu upload, an avatar, a page), or null; served at /files/<key>. */
    public synchronized byte[] file(String key) { return files.get(key); }

    /** The last request read on a path (decrypted content merged in), or null. */
    public synchronized JsonObject lastRequest(String path) { return last.get(path); }

    // ---- state helpers ----------------------------------------------------------------------

    public JsonArray list(String key) { return db.getAsJsonArray(key); }

    /** The objects of a top-level list whose field equals the value. */
    public List<JsonObject> where(String key, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(key)) if (value != null && value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject one(String key, String field, String value) {
        List<JsonObject> l = where(key, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Keeps a seeded picture's stand-in under its key (no art here): a 40×30 image of one colour from the key, in the key's format (png, jpg). */
    public void picture(String key) {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 40 * 30; i++) img.setRGB(i % 40, i / 40, key.hashCode() & 0xffffff);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, key.substring(key.lastIndexOf('.') + 1), b);
        } catch (IOException e) { throw new IllegalStateException(e); }
        files.put(key, b.toByteArray());
    }

    /** The objects of a JSON array, as a list. */
    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /** One page of items by pageNo (or pageNum, 1-based) and pageSize (0 or none: 10): {listName, totalCount, totalPageCount}. */
    public JsonObject page(Call c, List<? extends JsonElement> items, String listName) {
        int size = c.num("pageSize", 0) > 0 ? c.num("pageSize", 0) : 10, no = Math.max(1, Math.max(c.num("pageNo", 0), c.num("pageNum", 0)));
        JsonArray slice = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(items.size(), no * size); i++) slice.add(items.get(i));
        JsonObject o = new JsonObject();
        o.add(listName, slice);
        o.addProperty("totalCount", items.size());
        o.addProperty("totalPageCount", (items.size() + size - 1) / size);
        return o;
    }

    // ---- the app's AES codec (same as EncryptUtils) ----------------------------------------

    public static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public static String decrypt(String secure) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, KEY);
        return new String(c.doFinal(Base64.getDecoder().decode(secure)), StandardCharsets.UTF_8);
    }

    // ---- one request ------------------------------------------------------------------------

    /** A request: its fields (query, form or JSON body, with an encrypted `content` decrypted and merged). */
    public class Call {
        public final String path;
        public final JsonObject in = new JsonObject();
        public final Map<String, byte[]> parts = new HashMap<>(); // multipart files
        final HttpExchange ex;
        String session;
        int status = 200;

        Call(HttpExchange ex, byte[] body) throws IOException {
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9));
            else if (type.startsWith("application/x-www-form-urlencoded")) form(text);
            else if (text.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
            JsonElement content = in.get("content");
            if (content != null && content.isJsonPrimitive()) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(decrypt(content.getAsString())).getAsJsonObject().entrySet()) in.add(e.getKey(), e.getValue());
                } catch (Exception notEncrypted) { /* a plain content field (a comment, a text) */ }
            }
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) for (String c : cookies.split(";\\s*")) if (c.startsWith("SESSION=")) session = c.substring(8);
        }

        private void form(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) in.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4, part.lastIndexOf("\r\n"));
                int n = head.indexOf("name=\"");
                if (n < 0) continue;
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                if (head.contains("filename=")) parts.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                else in.addProperty(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        public String str(String field) { return StandInServer.str(in, field); }

        public int num(String field, int def) {
            try { return Integer.parseInt(str(field)); } catch (NumberFormatException e) { return def; }
        }

        /** The user of this request (session cookie, else token, else userId), or null. */
        public JsonObject userOrNull() {
            String id = sessions.get(session);
            if (id == null) id = sessions.get(str("token"));
            if (id == null) id = str("userId").isEmpty() ? str("uId") : str("userId");
            return one("users", "userId", id);
        }

        /** The user of this request; refuses with the app's "log in again" code when there is none. */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Fail("00233", "登录已失效，请重新登录");
            return u;
        }

        /** Starts a session for the user: the cookie the app keeps and sends back; returns its id. */
        public String login(JsonObject user) {
            session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, StandInServer.str(user, "userId"));
            ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly");
            return session;
        }

        public void logout() { sessions.remove(session); sessions.remove(str("token")); }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String out;
            int status;
            byte[] file = ex.getRequestURI().getPath().startsWith("/files/") ? file(ex.getRequestURI().getPath().substring(7)) : null;
            if (file != null) { // a kept file (an upload, a page) served back
                String type = java.net.URLConnection.guessContentTypeFromName(ex.getRequestURI().getPath());
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type + (type.startsWith("text/") ? "; charset=utf-8" : ""));
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(file); }
                return;
            }
            synchronized (this) {
                Call c = new Call(ex, body);
                last.put(c.path, c.in);
                Route r = routes.get(c.path);
                if (r == null && !c.parts.isEmpty()) r = routes.get("/");  // Qiniu form upload
                if (r == null) {
                    System.err.println("stand-in server: no endpoint for " + c.path);
                    status = 404;
                    out = "{\"returnNo\":\"404\",\"returnInfo\":\"no endpoint " + c.path + "\"}";
                } else {
                    out = answer(r, c);
                    status = c.status;
                }
            }
            byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private String answer(Route r, Call c) throws Exception {
        JsonObject o = new JsonObject();
        String code = OK, msg = "成功";
        JsonElement payload = null;
        try {
            Object v = r.handler.handle(c);
            payload = v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v);
            if (r.wrap == Wrap.ENCRYPTED && !payload.isJsonNull()) payload = gson.toJsonTree(encrypt(payload.toString()));
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        }
        if (r.handler instanceof RawHandler) {
            if (payload != null) return payload.toString();
            c.status = Integer.parseInt(code);
            return gson.toJson(java.util.Collections.singletonMap("error", msg));
        }
        boolean newResponse = r.wrap == Wrap.NEW;
        o.addProperty(newResponse ? "code" : "returnNo", code);
        o.addProperty(newResponse ? "description" : "returnInfo", msg);
        if (payload != null) o.add(newResponse ? "result" : "content", payload);
        return o.toString();
    }

    /** A handler whose payload is the whole reply, unwrapped (Qiniu's upload answer); a Fail's code is the HTTP status. */
    public interface RawHandler extends Handler {}

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
