// Stand-in for the app's cloud backend (https://cloud-api.example) and for the welcome screen's status server
// (https://status.example), neither of which can be had. A small replacement on the JDK's HTTP server, listening
// on 127.0.0.1 with an ephemeral port, doing the work in memory: guest and third-party accounts with tokens,
// feedback records, pay items, purchase and order records, a per-user file store with quotas, presigned upload
// and download URLs it serves itself, share codes, and the status answer configured per package.
// Every API request must carry the signature app.cloud.CloudApi makes (utils.CommonUtils.sign); replies are
// {"code": 0 on success, "msg", "data"}. Nothing is paid unless a test registered the purchase token first.
package cloudserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudServer {
    /** The salt CloudApi appends to the signed string. */
    public static final String SALT = "SIGN_SALT_PLACEHOLDER";
    public static final int ERR_SIGN = 10001, ERR_TOKEN = 10002, ERR_PARAM = 10003, ERR_NOT_FOUND = 10004,
            ERR_NO_SPACE = 10201, ERR_NO_FLOW = 10202, ERR_PAY = 20001;
    /** Settings read by CloudApi and Welcome2NewActivity; start() points both at this server. */
    public static final String CLOUD_URL_PROPERTY = "cloud.api.url", STATUS_URL_PROPERTY = "status.api.url";

    private static final class User {
        long id, subscriptionExpire, maxCapacity = defaultCapacity, maxFlow = defaultFlow, useFlow;
        int authType;
        String token, thirdId, deviceId, nickname = "", email = "", avatar = "", pushToken;
        final Map<Long, StoredFile> files = new LinkedHashMap<>();
    }

    private static final class StoredFile {
        long id, size, created;
        String name, key;
        byte[] bytes;
        boolean done;
        User owner;
    }

    private static HttpServer server;
    private static String base;
    private static final SecureRandom random = new SecureRandom();
    private static long defaultCapacity = 100L << 20, defaultFlow = 200L << 20, nextId = 1000;
    private static final List<User> users = new ArrayList<>();
    private static final Map<String, User> byToken = new HashMap<>();
    private static final Map<String, StoredFile> uploads = new HashMap<>(), downloads = new HashMap<>(),
            shareCodes = new HashMap<>();
    private static final Map<String, JsonObject> purchases = new HashMap<>(), orders = new HashMap<>(),
            statuses = new HashMap<>();
    private static final Map<String, Integer> counts = new HashMap<>();
    /** Feedback records received (content, contact, attach, user_id), in order. */
    public static final List<JsonObject> feedback = new ArrayList<>();
    /** What /pay/items answers: product_id and type (2 weekly, 3 monthly, 6 yearly: the plan types the paywall shows). */
    public static final JsonArray payItems = new JsonArray();

    private CloudServer() {
    }

    /** Starts the server (once), points the app's settings at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", CloudServer::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            addItem("pdf_vip_weekly", 2);
            addItem("pdf_vip_monthly", 3);
            addItem("pdf_vip_yearly", 6);
        }
        System.setProperty(CLOUD_URL_PROPERTY, base);
        System.setProperty(STATUS_URL_PROPERTY, base);
        return base;
    }

    /** Stops the server and forgets all records; the settings keep pointing at the closed port. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        users.clear(); byToken.clear(); uploads.clear(); downloads.clear(); shareCodes.clear(); purchases.clear();
        orders.clear(); statuses.clear(); counts.clear(); feedback.clear();
        while (payItems.size() > 0) payItems.remove(0);
    }

    /** The answer of /loadDataCheck/&lt;packageName&gt;1111; a package with no status gets 404. */
    public static synchronized void setStatus(String packageName, long value, String pknamenew, String accnewid) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("pknamenew", pknamenew);
        o.addProperty("accnewid", accnewid);
        statuses.put(packageName + "1111", o);
    }

    /** A purchase the store made (a test's own call): google_check accepts only registered tokens. */
    public static synchronized void registerPurchase(String productId, String purchaseToken, String orderId, long expireTime) {
        JsonObject p = new JsonObject();
        p.addProperty("product_id", productId);
        p.addProperty("order_id", orderId);
        p.addProperty("expire_time", expireTime);
        purchases.put(purchaseToken, p);
    }

    /** Storage and download-traffic limits in bytes, for every account (existing and new). */
    public static synchronized void setQuota(long maxCapacity, long maxFlow) {
        defaultCapacity = maxCapacity;
        defaultFlow = maxFlow;
        for (User u : users) { u.maxCapacity = maxCapacity; u.maxFlow = maxFlow; }
    }

    /** How many requests reached path (signed or not). */
    public static synchronized int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    private static void addItem(String id, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("product_id", id);
        o.addProperty("type", type);
        payItems.add(o);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            counts.merge(path, 1, Integer::sum);
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/loadDataCheck/")) {
                JsonObject s = statuses.get(path.substring("/loadDataCheck/".length()));
                send(ex, s == null ? 404 : 200, s == null ? new byte[0] : s.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/up/") && "PUT".equals(ex.getRequestMethod())) {
                StoredFile f = uploads.get(path.substring(4));
                int status = f == null ? 404 : in.length != f.size ? 400
                        : used(f.owner) + in.length > f.owner.maxCapacity ? 413 : 200;
                if (status == 200) f.bytes = in;
                send(ex, status, new byte[0]);
            } else if (path.startsWith("/dl/") || path.startsWith("/share/")) {
                StoredFile f = path.startsWith("/dl/") ? downloads.get(path.substring(4)) : shareCodes.get(path.substring(7));
                if (f == null || !f.done || !f.owner.files.containsKey(f.id)) send(ex, 404, new byte[0]);
                else send(ex, 200, f.bytes);
            } else if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, new byte[0]);
            } else {
                JsonObject reply = new JsonObject();
                JsonElement body = in.length == 0 ? new JsonObject() : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                int code;
                try {
                    code = api(ex, path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), reply);
                } catch (RuntimeException e) {
                    code = ERR_PARAM;
                }
                reply.addProperty("code", code);
                reply.addProperty("msg", code == 0 ? "ok" : "error " + code);
                send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, new byte[0]);
        }
    }

    private static int api(HttpExchange ex, String path, JsonObject req, JsonObject reply) {
        String baseJson = header(ex, "base"), nonce = header(ex, "nonce"), ts = header(ex, "timestamp");
        if (!md5("base=" + baseJson + "&nonce=" + nonce + "&timestamp=" + ts + SALT).equals(header(ex, "sign"))) return ERR_SIGN;
        String deviceId = str(JsonParser.parseString(baseJson).getAsJsonObject(), "device_id");
        if (path.equals("/user/guest_login")) {
            reply.add("data", info(guest(deviceId)));
            return 0;
        }
        User u = byToken.get(header(ex, "token"));
        if (u == null) return ERR_TOKEN;
        switch (path) {
            case "/user/third_login": {
                String thirdId = str(req, "third_id");
                int type = req.has("auth_type") ? req.get("auth_type").getAsInt() : 0;
                if (thirdId.isEmpty()) return ERR_PARAM;
                User t = null;
                for (User o : users) if (thirdId.equals(o.thirdId) && type == o.authType) t = o;
                if (t == null) {
                    t = newUser(deviceId);
                    t.thirdId = thirdId;
                    t.authType = type;
                }
                if (t.token == null) newToken(t);
                t.nickname = str(req, "nickname");
                t.email = str(req, "email");
                t.avatar = str(req, "avatar");
                reply.add("data", info(t));
                return 0;
            }
            case "/user/logout":
            case "/user/logoff": {
                byToken.remove(u.token);
                u.token = null;
                if (path.equals("/user/logoff")) {
                    users.remove(u);
                    for (StoredFile f : u.files.values()) f.done = false;
                }
                reply.add("data", info(guest(deviceId)));
                return 0;
            }
            case "/user/subscription_check":
                reply.add("data", info(u));
                return 0;
            case "/user/push_token":
                u.pushToken = str(req, "push_token");
                return u.pushToken.isEmpty() ? ERR_PARAM : 0;
            case "/system/feedback": {
                if (str(req, "content").isEmpty()) return ERR_PARAM;
                JsonObject r = req.deepCopy();
                r.addProperty("user_id", u.id);
                feedback.add(r);
                return 0;
            }
            case "/pay/items":
                reply.add("data", payItems.deepCopy());
                return 0;
            case "/pay/google_check": {
                JsonObject p = purchases.get(str(req, "purchase_token"));
                if (p == null || !str(p, "product_id").equals(str(req, "product_id"))) return ERR_PAY;
                JsonObject order = p.deepCopy();
                order.addProperty("user_id", u.id);
                orders.put(str(p, "order_id"), order);
                u.subscriptionExpire = Math.max(u.subscriptionExpire, p.get("expire_time").getAsLong());
                reply.add("data", info(u));
                return 0;
            }
            case "/pay/order_info": {
                JsonObject o = orders.get(str(req, "order_id"));
                if (o == null) return ERR_NOT_FOUND;
                JsonObject d = o.deepCopy();
                d.addProperty("now_time", System.currentTimeMillis());
                reply.add("data", d);
                return 0;
            }
            case "/file/list": {
                JsonObject d = usage(u);
                JsonArray list = new JsonArray();
                for (StoredFile f : u.files.values()) if (f.done) list.add(file(f));
                d.add("list", list);
                reply.add("data", d);
                return 0;
            }
            case "/file/delete": {
                for (JsonElement id : req.getAsJsonArray("file_ids")) {
                    StoredFile f = u.files.remove(id.getAsLong());
                    if (f != null) f.done = false;
                }
                reply.add("data", usage(u));
                return 0;
            }
            case "/file/download_url": {
                StoredFile f = u.files.get(req.get("file_id").getAsLong());
                if (f == null || !f.done) return ERR_NOT_FOUND;
                if (u.useFlow + f.size > u.maxFlow) return ERR_NO_FLOW;
                u.useFlow += f.size;
                String key = key();
                downloads.put(key, f);
                JsonObject d = usage(u);
                d.addProperty("download_url", base + "/dl/" + key);
                reply.add("data", d);
                return 0;
            }
            case "/file/download_code": {
                StoredFile f = u.files.get(req.get("file_id").getAsLong());
                if (f == null || !f.done) return ERR_NOT_FOUND;
                String code = key().substring(0, 8).toUpperCase();
                shareCodes.put(code, f);
                JsonObject d = new JsonObject();
                d.addProperty("download_code", code);
                d.addProperty("share_url", base + "/share/" + code);
                reply.add("data", d);
                return 0;
            }
            case "/file/upload_preset": {
                String name = str(req, "file_name");
                long size = req.get("file_size").getAsLong();
                if (name.isEmpty() || size <= 0) return ERR_PARAM;
                if (used(u) + size > u.maxCapacity) return ERR_NO_SPACE;
                StoredFile f = new StoredFile();
                f.id = nextId++;
                f.name = name;
                f.size = size;
                f.owner = u;
                f.key = key();
                u.files.put(f.id, f);
                uploads.put(f.key, f);
                JsonObject d = new JsonObject();
                d.addProperty("file_id", f.id);
                d.addProperty("upload_url", base + "/up/" + f.key);
                reply.add("data", d);
                return 0;
            }
            case "/file/upload_after": {
                StoredFile f = u.files.get(req.get("file_id").getAsLong());
                if (f == null || f.bytes == null) return ERR_NOT_FOUND;
                uploads.remove(f.key);
                f.done = true;
                f.created = System.currentTimeMillis();
                JsonObject d = usage(u);
                d.add("file", file(f));
                reply.add("data", d);
                return 0;
            }
            default:
                return ERR_NOT_FOUND;
        }
    }

    private static User guest(String deviceId) {
        for (User o : users) if (o.thirdId == null && deviceId.equals(o.deviceId)) {
            if (o.token == null) newToken(o);
            return o;
        }
        return newUser(deviceId);
    }

    private static User newUser(String deviceId) {
        User u = new User();
        u.id = nextId++;
        u.deviceId = deviceId;
        users.add(u);
        newToken(u);
        return u;
    }

    private static void newToken(User u) {
        u.token = key();
        byToken.put(u.token, u);
    }

    private static long used(User u) {
        long n = 0;
        for (StoredFile f : u.files.values()) if (f.done) n += f.size;
        return n;
    }

    private static JsonObject usage(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("use_capacity", used(u));
        d.addProperty("max_capacity", u.maxCapacity);
        d.addProperty("use_flow", u.useFlow);
        d.addProperty("max_flow", u.maxFlow);
        return d;
    }

    private static JsonObject info(User u) {
        JsonObject d = usage(u);
        d.addProperty("user_id", u.id);
        d.addProperty("token", u.token);
        d.addProperty("auth_type", u.authType);
        d.addProperty("nickname", u.nickname);
        d.addProperty("email", u.email);
        d.addProperty("avatar", u.avatar);
        d.addProperty("subscription_expire_time", u.subscriptionExpire);
        d.addProperty("expire_time", u.subscriptionExpire);
        d.addProperty("now_time", System.currentTimeMillis());
        return d;
    }

    private static JsonObject file(StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("file_id", f.id);
        o.addProperty("file_name", f.name);
        o.addProperty("file_size", f.size);
        o.addProperty("create_time", f.created);
        o.addProperty("file_key", f.key);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static String key() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] == '{' ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
