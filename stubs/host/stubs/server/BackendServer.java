/*
 * Stand-in for the app's HTTP backend, written for this project from the app's own calls
 * (http/HttpSend, http/HttpConstants and the screens that read the replies); it is not the
 * vendor's server. It listens on 127.0.0.1, answers POST /api/<Path> with a JSON body by doing
 * the work on its own stored state (accounts, tokens, codes, sleep rows, labels, goals, diary,
 * friends, feedback, firmware), and serves by GET the files it hands out and the app's web pages
 * (h5/, where HttpConstants points the H5 addresses when the base URL is set). State lives in memory
 * and, when a data file is given, is read at start and written after each request.
 * Files: BackendServer (dispatch, sign check, replies, storage, test API), Accounts (accounts,
 * codes, email, profile), Sleep (rows, invalid days, labels, goals, diary), Friends, Misc, DfuPackage
 * (the firmware zip).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    /** Reply statuses, as http/HttpError and the screens read them. */
    static final int OK = 2000, BAD_PARAM = 2001, BAD_CODE = 2002, NOT_FOUND = 2003,
            NO_ACCOUNT = 2011, BAD_PASSWORD = 2012, EXISTS = 2043, ELSEWHERE = 2063,
            BAD_TOKEN = 2077, UNVERIFIED = 2081, VIP_REFUSED = 20001;

    interface Route { JSONObject handle(Call c); }

    /** Thrown by a handler to answer with an error status. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    /** One request: its parsed body and the user its token resolves to. */
    final class Call {
        final JSONObject body;
        Call(JSONObject body) { this.body = body; }

        String str(String key) {
            Object v = body.get(key);
            return v == null ? "" : String.valueOf(v);
        }

        String need(String key) {
            String v = str(key).trim();
            if (v.isEmpty()) throw new Fail(BAD_PARAM, "missing " + key);
            return v;
        }

        JSONObject token() {
            JSONObject t = map("tokens").getJSONObject(str("token"));
            if (t == null || BackendServer.this.user(t.getString("user_id")) == null) throw new Fail(BAD_TOKEN, "token invalid");
            return t;
        }

        JSONObject user() { return BackendServer.this.user(token().getString("user_id")); }
    }

    private final HttpServer http;
    private final File dataFile;
    private final Map<String, Route> routes = new HashMap<>();
    private final JSONObject state;
    final SecureRandom random = new SecureRandom();

    private BackendServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        state = dataFile != null && dataFile.length() > 0
                ? JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), UTF_8)) : new JSONObject();
        new Accounts(this).routes(routes);
        new Sleep(this).routes(routes);
        new Friends(this).routes(routes);
        new Misc(this).routes(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/api/", this::serve);
    }

    public static BackendServer start(int port, File dataFileOrNull) {
        try {
            BackendServer s = new BackendServer(port, dataFileOrNull);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? new File(args[1]) : null);
        System.out.println(s.baseUrl());
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() { http.stop(0); }

    // ---- test API ---------------------------------------------------------------------------

    /** The stored state itself (users, tokens, codes, sleep, silence, friends, suggestions, ...). */
    public JSONObject state() { return state; }

    /** The update_sign that App/isUpdate answers (1 = the app's blocking update dialog). */
    public synchronized void setUpdate(int sign) {
        map("app").put("update_sign", sign);
        save();
    }

    /** Adds a popup for app/getSpringInfo (keys as bean/SpringInfo reads them); returns its id. */
    public synchronized String addSpringInfo(JSONObject popup) {
        JSONObject p = popup.clone();
        if (!p.containsKey("id")) p.put("id", nextId());
        child(map("app"), "spring", JSONArray::new).add(p);
        save();
        return p.getString("id");
    }

    /** The firmware Hardware/getFirmwareVersion offers for a device number, served as a DFU zip (DfuPackage). */
    public synchronized void setFirmware(String deviceNum, String version) {
        JSONObject f = new JSONObject();
        f.put("version", version);
        f.put("name", deviceNum + "_" + version);
        f.put("file", storeFile(DfuPackage.of(version), f.getString("name") + ".zip"));
        map("firmware").put(deviceNum, f);
        save();
    }

    // ---- dispatch ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                Route route = routes.get(path);
                if (route != null) out = JSON.toJSONString(post(route, new String(ex.getRequestBody().readAllBytes(), UTF_8))).getBytes(UTF_8);
            } else if ("GET".equals(ex.getRequestMethod())) {
                out = get(path, ex.getRequestURI().getQuery());
                if (path.endsWith(".jpg")) type = "image/jpeg";
                else if (path.endsWith(".zip")) type = "application/zip";
                else if (path.startsWith("mail/")) type = "text/plain; charset=utf-8";
                else if (path.startsWith("h5/")) type = "text/html; charset=utf-8";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = null;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private synchronized JSONObject post(Route route, String text) {
        JSONObject reply;
        try {
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            if (body.containsKey("sign") && !sign(body).equals(body.getString("sign"))) throw new Fail(BAD_PARAM, "sign mismatch");
            reply = route.handle(new Call(body));
        } catch (Fail f) {
            reply = obj("status", f.status, "msg", f.getMessage());
        } catch (JSONException | ClassCastException | IllegalArgumentException e) {
            reply = obj("status", BAD_PARAM, "msg", "bad parameter");
        }
        save();
        return reply;
    }

    private synchronized byte[] get(String path, String query) {
        int slash = path.indexOf('/');
        String kind = slash < 0 ? path : path.substring(0, slash), key = path.substring(slash + 1);
        if (kind.equals("files")) {
            String b64 = map("files").getString(key);
            return b64 == null ? null : Base64.getDecoder().decode(b64);
        }
        if (kind.equals("h5")) return Misc.page(key);
        byte[] out = kind.equals("mail") ? Accounts.openMail(this, key, query) : kind.equals("share") ? Misc.sharePage(this, key) : null;
        save();
        return out;
    }

    /** The app's sign: sorted "key=value" pairs of every field but sign, arrays as "array", MD5 hex. */
    static String sign(Map<String, Object> body) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(body).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=').append(e.getValue() instanceof List ? "array" : String.valueOf(e.getValue()));
        }
        return hex("MD5", b.toString());
    }

    /** The digest of the text's UTF-8 bytes in lower-case hex (the app hashes passwords with SHA-1). */
    static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF_8));
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A success reply with the given key/value pairs. */
    static JSONObject ok(Object... pairs) {
        JSONObject r = new JSONObject(true);
        r.put("status", OK);
        r.put("msg", "success");
        for (int i = 0; i + 1 < pairs.length; i += 2) r.put((String) pairs[i], pairs[i + 1]);
        return r;
    }

    /** A JSON object of the given key/value pairs. */
    static JSONObject obj(Object... pairs) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) r.put((String) pairs[i], pairs[i + 1]);
        return r;
    }

    // ---- storage ----------------------------------------------------------------------------

    JSONObject map(String name) { return child(state, name, JSONObject::new); }

    JSONArray list(String name) { return child(state, name, JSONArray::new); }

    @SuppressWarnings("unchecked")
    static <T> T child(JSONObject parent, String key, java.util.function.Supplier<T> make) {
        Object v = parent.get(key);
        if (v == null) parent.put(key, v = make.get());
        return (T) v;
    }

    /** The stored rows of one kind ("sleep" ring, "silence" ball) of one user. */
    JSONArray rows(String kind, String userId) { return child(map(kind), userId, JSONArray::new); }

    JSONObject user(String id) { return id == null ? null : map("users").getJSONObject(id); }

    JSONObject findUser(Predicate<JSONObject> test) {
        for (Object u : map("users").values()) if (test.test((JSONObject) u)) return (JSONObject) u;
        return null;
    }

    long next() {
        long n = state.getLongValue("seq") + 1;
        if (n < 100001) n = 100001;
        state.put("seq", n);
        return n;
    }

    String nextId() { return String.valueOf(next()); }

    String randomKey() { return String.format("%032x", new BigInteger(128, random)); }

    static long now() { return System.currentTimeMillis() / 1000; }

    /** Keeps bytes under files/ and returns the path relative to the base URL. */
    String storeFile(byte[] bytes, String name) {
        map("files").put(name, Base64.getEncoder().encodeToString(bytes));
        return "files/" + name;
    }

    /** A stored relative path as a full URL; full URLs and empty values pass unchanged. */
    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : baseUrl() + path;
    }

    private void save() {
        if (dataFile == null) return;
        try {
            File tmp = new File(dataFile.getPath() + ".tmp");
            Files.write(tmp.toPath(), JSON.toJSONString(state).getBytes(UTF_8));
            Files.move(tmp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
