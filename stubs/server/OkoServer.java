// Stand-in for the app's REST server: answers the app's API on loopback from data.json and its own
// state (SMS codes, sessions, devices). Every answer is HTTP 200 {"success","code","message","data"}.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;

public class OkoServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    static final Gson GSON = new Gson();

    static class Data { String apiKey; Account[] accounts; JsonArray groups; }
    static class Account { String phone; double balance; int devices; transient List<String> joined = new ArrayList<>(); }
    /** A group or a camera as sent, with its parent group id and payment flag. */
    static class Item { long id; Long parent; boolean paid; JsonObject json; }
    static class Code { String value; long until; }
    static class Session { Account account; String unid, refresh; long until; boolean ended; }

    private final Data data;
    private final long codeTtl, bearerTtl;
    private final List<Item> groups = new ArrayList<>(), cameras = new ArrayList<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final HttpServer http;

    /** Serves on localhost:port; lifetimes of SMS codes and bearers are in seconds. */
    public static OkoServer start(int port, String dataPath, long codeTtlSec, long bearerTtlSec) throws IOException {
        return new OkoServer(port, dataPath, codeTtlSec, bearerTtlSec);
    }

    public static OkoServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA, 60, 600);
    }

    private OkoServer(int port, String dataPath, long codeTtlSec, long bearerTtlSec) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8), Data.class);
        codeTtl = codeTtlSec * 1000;
        bearerTtl = bearerTtlSec * 1000;
        load(data.groups, null, null);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The valid code last sent to the phone, or null. */
    public synchronized String code(String phone) {
        Code c = codes.get(phone);
        return c == null || c.until <= now() ? null : c.value;
    }

    /** Flattens the group tree; returns the number of cameras under the groups. */
    private int load(JsonArray list, Long parent, String path) {
        int total = 0;
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject g = e.getAsJsonObject();
            Item item = item(g.get("id").getAsLong(), parent, new JsonObject());
            String name = g.get("name").getAsString(), p = path == null ? name : path + ";" + name;
            item.json.addProperty("groupId", item.id);
            item.json.addProperty("name", name);
            item.json.addProperty("parent", parent);
            groups.add(item);
            int count = 0;
            for (JsonElement c : g.has("cameras") ? g.getAsJsonArray("cameras") : new JsonArray()) {
                Item cam = item(c.getAsJsonObject().get("id").getAsLong(), item.id, c.getAsJsonObject().deepCopy());
                cam.paid = !cam.json.has("paid") || cam.json.remove("paid").getAsBoolean();
                cam.json.addProperty("group", p);
                cameras.add(cam);
                count++;
            }
            count += load(g.getAsJsonArray("groups"), item.id, p);
            item.json.addProperty("countCameras", count);
            total += count;
        }
        return total;
    }

    private static Item item(long id, Long parent, JsonObject json) {
        Item i = new Item();
        i.id = id;
        i.parent = parent;
        i.paid = true;
        i.json = json;
        return i;
    }

    private void handle(HttpExchange x) throws IOException {
        JsonObject answer;
        try {
            String body = read(x.getRequestBody()).trim();
            JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
            JsonObject req = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            synchronized (this) {
                answer = answer(x.getRequestMethod(), x.getRequestURI().getPath(), x.getRequestHeaders(), req);
            }
        } catch (RuntimeException e) {
            answer = fail(400, "bad request: " + e);
        }
        System.out.println(x.getRequestMethod() + " " + x.getRequestURI().getPath() + " -> " + answer.get("code"));
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, out.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String method, String path, Headers h, JsonObject req) {
        if (!data.apiKey.equals(h.getFirst("apiKey"))) return fail(401, "wrong apiKey");
        String[] seg = path.split("/");
        if (seg.length != 3) return fail(404, "unknown path " + path);
        String call = method + " " + seg[2];
        if (call.equals("GET refreshBearer")) return refresh(h.getFirst("authorization"), h.getFirst("refreshToken"));
        if (!seg[1].equals("oko")) return fail(404, "unknown path " + path);
        if (call.equals("POST authSendCode")) return sendCode(str(req, "phone"));
        if (call.equals("POST authCheckCode")) return checkCode(str(req, "phone"), str(req, "code"), h.getFirst("unid"));
        if (call.equals("GET logout")) return logout(h.getFirst("authorization"));
        if (!call.matches("POST (getGroupsList|getCamerasPropertiesByGroup|getCamera)|GET getCamerasList")) {
            return fail(404, "unknown call " + call);
        }
        Session s = sessions.get(h.getFirst("authorization"));
        if (s == null) return fail(403, "unknown bearer");
        if (s.ended) return fail(420, "session ended: limit of devices exceeded");
        if (s.until <= now()) return fail(410, "bearer expired");
        if (call.equals("POST getGroupsList")) return ok("groups", children(groups, lng(req, "groupId"), false));
        if (call.equals("POST getCamerasPropertiesByGroup")) return ok("cameras", children(cameras, lng(req, "groupId"), false));
        if (call.equals("GET getCamerasList")) return ok("cameras_list", children(cameras, null, true));
        Long id = lng(req, "cameraId");
        for (Item c : cameras) {
            if (id != null && c.id == id) {
                if (!c.paid) return fail(402, "camera not paid");
                JsonObject d = new JsonObject();
                d.addProperty("token", token());
                return ok(d);
            }
        }
        return fail(404, "unknown camera " + id);
    }

    private JsonObject sendCode(String phone) {
        List<Account> found = byPhone(phone);
        if (found.isEmpty()) return fail(403, "unknown phone");
        if (found.size() > 1) return fail(300, "phone of several accounts");
        if (found.get(0).balance < 0) return fail(402, "negative balance");
        Code c = codes.get(phone);
        long now = now();
        if (c != null && c.until > now) {
            JsonObject r = fail(415, "code already sent");
            r.add("data", timeExpire(c.until - now));
            return r;
        }
        c = new Code();
        c.value = String.format("%06d", random.nextInt(1000000));
        c.until = now + codeTtl;
        codes.put(phone, c);
        System.out.println("SMS \"Code " + c.value + "\" to +" + phone);
        return ok(timeExpire(codeTtl));
    }

    private JsonObject checkCode(String phone, String code, String unid) {
        Code c = codes.get(phone);
        if (c == null || c.until <= now() || !c.value.equals(code)) return fail(403, "wrong or expired code");
        if (unid == null) return fail(400, "no unid header");
        codes.remove(phone);
        Account a = byPhone(phone).get(0);
        // A device logging in again replaces its own session and becomes the newest device.
        sessions.values().removeIf(s -> s.account == a && s.unid.equals(unid));
        a.joined.remove(unid);
        a.joined.add(unid);
        boolean exceeded = a.joined.size() > a.devices;
        while (a.joined.size() > a.devices) {
            String oldest = a.joined.remove(0);
            for (Session s : sessions.values()) if (s.account == a && s.unid.equals(oldest)) s.ended = true;
        }
        JsonObject d = newSession(a, unid);
        d.addProperty("limitOfDevicesIsExceeded", exceeded);
        return ok(d);
    }

    private JsonObject refresh(String bearer, String refreshToken) {
        Session s = sessions.get(bearer);
        if (s == null || s.ended || !s.refresh.equals(refreshToken)) return fail(403, "refresh refused");
        sessions.remove(bearer);
        return ok(newSession(s.account, s.unid));
    }

    private JsonObject logout(String bearer) {
        Session s = sessions.remove(bearer);
        if (s == null) return fail(403, "unknown bearer");
        if (!s.ended) s.account.joined.remove(s.unid);
        return ok(new JsonObject());
    }

    private JsonObject newSession(Account a, String unid) {
        Session s = new Session();
        s.account = a;
        s.unid = unid;
        s.refresh = token();
        s.until = now() + bearerTtl;
        String bearer = token();
        sessions.put(bearer, s);
        JsonObject d = new JsonObject();
        d.addProperty("bearer", bearer);
        d.addProperty("refreshToken", s.refresh);
        return d;
    }

    private List<Account> byPhone(String phone) {
        List<Account> found = new ArrayList<>();
        for (Account a : data.accounts) if (a.phone.equals(phone)) found.add(a);
        return found;
    }

    private static JsonArray children(List<Item> items, Long parent, boolean all) {
        JsonArray out = new JsonArray();
        for (Item i : items) if (all || (parent == null ? i.parent == null : parent.equals(i.parent))) out.add(i.json);
        return out;
    }

    private static JsonObject timeExpire(long millis) {
        JsonObject d = new JsonObject();
        d.addProperty("time_expire", (millis + 999) / 1000);
        return d;
    }

    private static JsonObject ok(String key, JsonArray list) {
        JsonObject d = new JsonObject();
        d.add(key, list);
        return ok(d);
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject r = wrap(true, 200, "OK");
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(int code, String message) {
        return wrap(false, code, message);
    }

    private static JsonObject wrap(boolean success, int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Long lng(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : null;
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Foreground run: [--port 8080] [--code-ttl 60] [--bearer-ttl 600] [--data stubs/server/data.json]. */
    public static void main(String[] args) throws IOException {
        int port = 8080;
        long codeTtl = 60, bearerTtl = 600;
        String dataPath = DEFAULT_DATA;
        for (int i = 0; i < args.length; i += 2) {
            String v = args[i + 1];
            if (args[i].equals("--port")) port = Integer.parseInt(v);
            else if (args[i].equals("--code-ttl")) codeTtl = Long.parseLong(v);
            else if (args[i].equals("--bearer-ttl")) bearerTtl = Long.parseLong(v);
            else if (args[i].equals("--data")) dataPath = v;
            else throw new IllegalArgumentException("options: --port N --code-ttl S --bearer-ttl S --data FILE");
        }
        OkoServer s = start(port, dataPath, codeTtl, bearerTtl);
        System.out.println("Listening on http://localhost:" + port + "/ (apiKey " + s.data.apiKey + ")");
    }
}
