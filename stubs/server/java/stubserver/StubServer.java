/*
 * Stand-in for the app's cloud camera server, which can't be had here. It serves the calls of
 * services/AccountService and services/CameraService under /services/, keeps its state in memory
 * and does the work from what the app sends. Billing is not rebuilt: card top-ups are refused and
 * only test code credits a balance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A small HTTP server on 127.0.0.1 holding accounts, cameras, groups (bunches), packages and payments. */
public class StubServer {

    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    /** Fee of adding a third-party camera, taken from the balance. */
    public static final long THIRD_PARTY_FEE = 20000;
    /** The camera model catalogue (id, name) of third-party cameras; id 0 is unused (VT cameras have no model). */
    static final String[][] MODELS = {{"0", "VT cloud camera"}, {"1", "Generic RTSP camera"}, {"2", "Generic ONVIF camera"},
            {"3", "Generic HTTP camera"}};
    /** The package catalogue: id, name, price, usage period (days), playback duration (days). */
    static final String[][] PACKAGES = {{"1", "Basic", "50000", "30", "3"}, {"2", "Standard", "135000", "90", "7"},
            {"3", "Premium", "480000", "365", "30"}};

    /** An account and what happened on it; transactions and notifications are newest first. */
    public static class Account {
        public String username, password, fullName, email, phoneNumber, type, personalId, address, fcmToken;
        public long balance;
        public final List<Entry> transactions = new ArrayList<>(), notifications = new ArrayList<>();
    }

    /** A transaction (type INCREASE or DECREASE, amount) or a notification (type, status UNREADED or READED). */
    public static class Entry {
        public long time = System.currentTimeMillis(), amount;
        public String type, description, status;
    }

    public static class Camera {
        public String id, owner, name, cloudId, secureCode, provider, sourceStream, groupId, packageId;
        public String host, port, username, password;
        public int modelId;
        /** When it was added, when its package started and when it ends (epoch ms, 0 without one). */
        public long added, startTime, expiry;
        /** The last PTZ move (pan, tilt, zoom), null before any. */
        public float[] lastMove;
    }

    public static class Group {
        public String id, owner, name;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Camera> cameras = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, String[]> checkouts = new HashMap<>();
    private String latestVersion = String.valueOf(com.velmedex.cloudcamera.BuildConfig.VERSION_CODE), updateType = "OPTIONAL", updateUrl = "";
    private int nextId = 1;
    private HttpServer http;

    /** Starts a server on 127.0.0.1 at the port given, 0 for any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The address for the system property cloudcamera.api.url: http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in cloud camera server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    // ---- hooks for test code ----

    /** Adds to an account's balance as a finished top-up would. */
    public synchronized void credit(String username, long amount) {
        Account a = accounts.get(username);
        a.balance += amount;
        record(a, "INCREASE", amount, "Top-up of " + amount);
        notify(a, "Your balance was topped up by " + amount);
    }

    /** Sets what check-update answers (by default the app's own version, OPTIONAL, no address). */
    public synchronized void setLatestVersion(String version, String type, String url) {
        latestVersion = version;
        updateType = type;
        updateUrl = url;
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    public synchronized List<Camera> cameras(String username) {
        List<Camera> l = new ArrayList<>();
        for (Camera c : cameras.values()) if (c.owner.equals(username)) l.add(c);
        return l;
    }

    public synchronized List<Group> groups(String username) {
        List<Group> l = new ArrayList<>();
        for (Group g : groups.values()) if (g.owner.equals(username)) l.add(g);
        return l;
    }

    /** Makes the account's access tokens invalid (the next call gets 401); with refreshToo its refresh tokens too. */
    public synchronized void expire(String username, boolean refreshToo) {
        accessTokens.values().removeIf(username::equals);
        if (refreshToo) refreshTokens.values().removeIf(username::equals);
    }

    // ---- HTTP ----

    /** Ends a call with an error status and {"code", "message"}. */
    static class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Reply(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            synchronized (this) {
                out = route(ex);
            }
        } catch (Reply r) {
            status = r.status;
            out = obj("code", String.valueOf(status), "message", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = obj("code", "400", "message", "Bad request: " + e);
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/services/")) throw new Reply(404, "Not found");
        path = path.substring("/services/".length());
        if (path.equals(failing)) throw new Reply(500, "Server error");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonElement body = "POST".equals(ex.getRequestMethod())
                ? new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) : null;
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case "account/register": return register(b);
            case "account/login": return login(b);
            case "account/refresh-token": return refresh(b);
            case "account/logout":
                String loggedOut = refreshTokens.remove(q.get("refresh-token"));
                if (loggedOut == null) throw new Reply(400, "Unknown refresh token");
                return data(loggedOut);
            case "application/check-update": return obj("latestVersion", latestVersion, "updateUrl", updateUrl, "updateType", updateType);
            case "payment/checkout": return checkoutPage(q.get("id"));
            case "payment/cancel":
                checkouts.remove(q.get("id"));
                return page("Payment cancelled", "The top-up was cancelled.");
            case "payment/return": return page("Payment finished", "You can go back to the app.");
            default: break;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth == null ? null : accessTokens.get(auth.substring(auth.lastIndexOf(' ') + 1));
        if (user == null) throw new Reply(401, "Unauthorized");
        Account a = accounts.get(user);
        switch (path) {
            case "account/detail":
                return obj("account", obj("fullName", a.fullName, "email", a.email, "phoneNumber", a.phoneNumber,
                        "personalId", a.personalId, "address", a.address, "type", a.type));
            case "account/update":
                a.fullName = required(str(b, "fullName"));
                a.email = str(b, "email");
                a.phoneNumber = str(b, "phoneNumber");
                a.personalId = str(b, "personalId");
                a.address = str(b, "address");
                return data(a.username);
            case "account/change-password":
                if (!a.password.equals(str(b, "oldPassword"))) throw new Reply(400, "The old password is wrong");
                a.password = required(str(b, "newPassword"));
                return data(a.username);
            case "account/update-fcm-client-token":
                a.fcmToken = str(b, "fcmClientToken");
                return data(a.username);
            case "account/balance": return obj("amount", String.valueOf(a.balance));
            case "account/count-unread-notification":
                int unread = 0;
                for (Entry e : a.notifications) if ("UNREADED".equals(e.status)) unread++;
                return obj("quantity", String.valueOf(unread));
            case "account/notification": return entries(a.notifications, q, "listNotification");
            case "account/transaction-history": return entries(a.transactions, q, "listTransaction");
            case "package/find-all":
                JsonArray packs = new JsonArray();
                for (String[] p : PACKAGES) packs.add(packJson(p, null));
                return obj("listPackage", packs);
            case "package/add-third-party-camera-price": return data(String.valueOf(THIRD_PARTY_FEE));
            case "package/buy": return buy(a, body.getAsJsonArray());
            case "package/remove-camera":
                Camera pc = camera(a, q.get("camera-id"));
                if (pc.packageId == null || !pc.packageId.equals(q.get("package-id"))) throw new Reply(404, "The camera has not this package");
                pc.packageId = null;
                pc.startTime = pc.expiry = 0;
                return data(pc.id);
            case "payment/by-mobile-card": throw new Reply(402, "The card was not accepted; the balance is unchanged");
            case "payment/by-bank-card":
                long amount = Long.parseLong(str(b, "totalAmount"));
                if (amount <= 0) throw new Reply(400, "The amount must be positive");
                String checkout = String.valueOf(nextId++);
                checkouts.put(checkout, new String[]{a.username, String.valueOf(amount), str(b, "bankCode")});
                return obj("checkoutUrl", baseUrl() + "services/payment/checkout?id=" + checkout,
                        "returnUrl", baseUrl() + "services/payment/return", "cancelUrl", baseUrl() + "services/payment/cancel");
            case "management/add-camera-viettel": return addCamera(a, str(b, "name"), str(b, "cloudId"), str(b, "secureCode"), null, null);
            case "management/add-camera-third-party": return addCamera(a, str(b, "name"), null, null, str(b, "modelId"), str(b, "sourceStream"));
            case "management/update-camera-viettel":
                camera(a, str(b, "cameraId")).name = required(str(b, "name"));
                return data(str(b, "cameraId"));
            case "management/update-camera-third-party":
                Camera tc = camera(a, str(b, "cameraId"));
                if (!"THIRD_PARTY".equals(tc.provider)) throw new Reply(400, "Not a third-party camera");
                tc.modelId = model(str(b, "modelId"));
                tc.name = required(str(b, "name"));
                tc.sourceStream = required(str(b, "sourceStream"));
                return data(tc.id);
            case "management/remove-camera": return data(cameras.remove(camera(a, q.get("camera-id")).id).id);
            case "management/find-all-camera": return cameraList(a, null, null, true);
            case "management/list-camera-tree-view": return cameraList(a, "", null, true);
            case "management/list-camera-by-bunch-id": return cameraList(a, group(a, q.get("bunch-id")).id, null, false);
            case "management/find-camera-no-bunch": return cameraList(a, "", null, false);
            case "management/tree-view-not-buy-package": return cameraList(a, "", false, true);
            case "management/tree-view-already-bought-package": return cameraList(a, "", true, true);
            case "management/find-camera-not-buy-package-by-bunch-id": return cameraList(a, group(a, q.get("bunch-id")).id, false, false);
            case "management/find-camera-already-bought-package-by-bunch-id": return cameraList(a, group(a, q.get("bunch-id")).id, true, false);
            case "management/detail-camera": return obj("camera", cameraDetail(camera(a, q.get("camera-id"))));
            case "model/find-all":
                JsonArray models = new JsonArray();
                for (int i = 1; i < MODELS.length; i++) models.add(obj("id", Integer.parseInt(MODELS[i][0]), "name", MODELS[i][1]));
                return obj("data", models);
            case "bunch/create":
                Group g = new Group();
                g.name = required(str(b, "name"));
                g.id = String.valueOf(nextId++);
                g.owner = a.username;
                groups.put(g.id, g);
                return data(g.id);
            case "bunch/update":
                group(a, str(b, "id")).name = required(str(b, "name"));
                return data(str(b, "id"));
            case "bunch/remove":
                String gone = groups.remove(group(a, q.get("id")).id).id;
                for (Camera c : cameras.values()) if (gone.equals(c.groupId)) c.groupId = null;
                return data(gone);
            case "bunch/find-all":
                JsonArray bunches = new JsonArray();
                for (Group each : groups(a.username)) bunches.add(groupJson(each, true));
                return obj("listBunch", bunches);
            case "bunch/add-camera": return groupCameras(a, b, true);
            case "bunch/remove-camera": return groupCameras(a, b, false);
            case "stream/live": return obj("url", liveUrl(camera(a, q.get("camera-id"))));
            case "stream/search-record":
                return records(camera(a, q.get("camera-id")), Long.parseLong(q.get("start-time")), Long.parseLong(q.get("end-time")));
            case "stream/playback": return playback(a, q.get("record-id"));
            case "ptz/move":
                Camera mc = camera(a, q.get("camera-id"));
                mc.lastMove = new float[]{Float.parseFloat(q.get("pan")), Float.parseFloat(q.get("tilt")), Float.parseFloat(q.get("zoom"))};
                return data(mc.id);
            case "ptz/update":
                Camera uc = camera(a, str(b, "cameraId"));
                uc.host = str(b, "host");
                uc.port = str(b, "port");
                uc.username = str(b, "username");
                uc.password = str(b, "password");
                return data(uc.id);
            default: throw new Reply(404, "Not found");
        }
    }

    // ---- accounts ----

    private JsonObject register(JsonObject b) {
        Account a = new Account();
        a.username = required(str(b, "username"));
        a.password = required(str(b, "password"));
        if (accounts.containsKey(a.username)) throw new Reply(409, "The user name is taken");
        a.fullName = str(b, "fullName");
        a.email = str(b, "email");
        a.phoneNumber = str(b, "phoneNumber");
        a.type = str(b, "type");
        a.personalId = str(b, "personalId");
        a.address = str(b, "address");
        accounts.put(a.username, a);
        return data(a.username);
    }

    private JsonObject login(JsonObject b) {
        Account a = accounts.get(str(b, "username"));
        if (a == null || !a.password.equals(str(b, "password"))) throw new Reply(400, "Wrong user name or password");
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, a.username);
        refreshTokens.put(refresh, a.username);
        return obj("accessToken", access, "refreshToken", refresh, "username", a.username, "fullName", a.fullName);
    }

    /** A new access token for a known refresh token, which stays the same. */
    private JsonObject refresh(JsonObject b) {
        String refresh = str(b, "refreshToken"), user = refreshTokens.get(refresh);
        if (user == null || !user.equals(str(b, "username"))) throw new Reply(403, "Unknown refresh token");
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        return obj("accessToken", access, "refreshToken", refresh);
    }

    /** A page of first-result onwards, max-result long; notifications sent become read. */
    private JsonObject entries(List<Entry> list, Map<String, String> q, String key) {
        int first = Integer.parseInt(q.getOrDefault("first-result", "0")), max = Integer.parseInt(q.getOrDefault("max-result", "10"));
        JsonArray arr = new JsonArray();
        for (int i = first; i < list.size() && i < first + max; i++) {
            Entry e = list.get(i);
            arr.add(e.status == null ? obj("dateCreated", String.valueOf(e.time), "type", e.type, "amount", String.valueOf(e.amount), "description", e.description)
                    : obj("dateCreated", String.valueOf(e.time), "type", e.type, "status", e.status, "description", e.description));
            if (e.status != null) e.status = "READED";
        }
        return obj(key, arr);
    }

    private void record(Account a, String type, long amount, String description) {
        Entry e = new Entry();
        e.type = type;
        e.amount = amount;
        e.description = description;
        a.transactions.add(0, e);
    }

    private void notify(Account a, String description) {
        Entry e = new Entry();
        e.type = "OTHER";
        e.description = description;
        e.status = "UNREADED";
        a.notifications.add(0, e);
    }

    private void pay(Account a, long amount, String description) {
        if (a.balance < amount) throw new Reply(402, "The balance does not cover " + amount);
        a.balance -= amount;
        record(a, "DECREASE", amount, description);
    }

    // ---- packages and payments ----

    private String[] pack(String id) {
        for (String[] p : PACKAGES) if (p[0].equals(id)) return p;
        throw new Reply(404, "No such package");
    }

    /** A catalogue package; with a camera, also the start and end of that camera's package. */
    private JsonObject packJson(String[] p, Camera c) {
        JsonObject o = obj("id", p[0], "name", p[1], "price", p[2], "usagePeriod", p[3], "playbackDuration", p[4]);
        if (c != null) {
            o.addProperty("startTime", String.valueOf(c.startTime));
            o.addProperty("endTime", String.valueOf(c.expiry));
        }
        return o;
    }

    /** Sells the packages if the balance covers the total: the same package extends, another starts now. */
    private JsonObject buy(Account a, JsonArray items) {
        long total = 0, now = System.currentTimeMillis();
        List<Camera> cams = new ArrayList<>();
        List<String[]> packs = new ArrayList<>();
        for (JsonElement e : items) {
            cams.add(camera(a, str(e.getAsJsonObject(), "cameraId")));
            packs.add(pack(str(e.getAsJsonObject(), "packageId")));
            total += Long.parseLong(packs.get(packs.size() - 1)[2]);
        }
        if (cams.isEmpty()) throw new Reply(400, "Nothing to buy");
        pay(a, total, "Packages for " + cams.size() + " camera(s)");
        for (int i = 0; i < cams.size(); i++) {
            Camera c = cams.get(i);
            String[] p = packs.get(i);
            boolean renew = p[0].equals(c.packageId) && c.expiry > now;
            if (!renew) c.startTime = now;
            c.expiry = (renew ? c.expiry : now) + Long.parseLong(p[3]) * DAY;
            c.packageId = p[0];
            notify(a, "Package " + p[1] + " bought for " + c.name);
        }
        return data(String.valueOf(total));
    }

    private String checkoutPage(String id) {
        String[] c = checkouts.get(id);
        if (c == null) throw new Reply(404, "No such checkout");
        return page("Top-up " + c[1], "Paying " + c[1] + " by " + c[2] + " for " + c[0] + " is not possible here.</p><p><a href=\""
                + baseUrl() + "services/payment/cancel?id=" + id + "\">Back to the app</a>");
    }

    private static String page(String title, String text) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    // ---- cameras and groups ----

    private Camera camera(Account a, String id) {
        Camera c = id == null ? null : cameras.get(id);
        if (c == null || !c.owner.equals(a.username)) throw new Reply(404, "No such camera");
        return c;
    }

    private Group group(Account a, String id) {
        Group g = id == null ? null : groups.get(id);
        if (g == null || !g.owner.equals(a.username)) throw new Reply(404, "No such group");
        return g;
    }

    /** A third-party model of the catalogue. */
    private int model(String id) {
        for (int i = 1; i < MODELS.length; i++) if (MODELS[i][0].equals(id)) return i;
        throw new Reply(404, "No such model");
    }

    /** A VT camera (cloudId and secureCode) or a third-party one (modelId and stream, paid with the fee). */
    private JsonObject addCamera(Account a, String name, String cloudId, String secureCode, String modelId, String stream) {
        Camera c = new Camera();
        c.name = required(name);
        if (modelId == null) {
            required(cloudId);
            required(secureCode);
            for (Camera o : cameras.values()) if (cloudId.equals(o.cloudId)) throw new Reply(409, "The camera is already added");
            c.provider = "VT";
        } else {
            c.provider = "THIRD_PARTY";
            c.modelId = model(modelId);
            c.sourceStream = required(stream);
            pay(a, THIRD_PARTY_FEE, "Third-party camera " + name);
        }
        c.id = String.valueOf(nextId++);
        c.cloudId = modelId == null ? cloudId : "TP" + c.id;
        c.secureCode = secureCode;
        c.owner = a.username;
        c.added = System.currentTimeMillis();
        cameras.put(c.id, c);
        notify(a, "Camera " + c.name + " added");
        return data(c.id);
    }

    private JsonObject camJson(Camera c) {
        JsonObject o = obj("id", c.id, "name", c.name, "cloudId", c.cloudId, "connectionStatus", "CONNECTED", "provider", c.provider);
        if (c.packageId != null) {
            o.addProperty("dateExpiration", String.valueOf(c.expiry));
            o.add("package", packJson(pack(c.packageId), c));
        }
        return o;
    }

    /**
     * listCamera: the account's cameras in a group (groupId null: any, "": none), with a package or
     * without (bought null: either); withGroups adds all the account's groups as listBunch.
     */
    private JsonObject cameraList(Account a, String groupId, Boolean bought, boolean withGroups) {
        JsonArray arr = new JsonArray();
        for (Camera c : cameras(a.username)) {
            if ((groupId == null || groupId.equals(c.groupId == null ? "" : c.groupId))
                    && (bought == null || bought == (c.packageId != null))) arr.add(camJson(c));
        }
        JsonObject o = obj("listCamera", arr);
        if (withGroups) {
            JsonArray gs = new JsonArray();
            for (Group g : groups(a.username)) gs.add(groupJson(g, false));
            o.add("listBunch", gs);
        }
        return o;
    }

    private JsonObject cameraDetail(Camera c) {
        JsonObject o = camJson(c);
        for (String[] kv : new String[][]{{"host", c.host}, {"port", c.port}, {"username", c.username}, {"password", c.password}}) {
            o.addProperty(kv[0], kv[1]);
        }
        if (c.groupId != null) o.add("bunch", groupJson(groups.get(c.groupId), false));
        o.add("stream", obj("id", c.id, "sourceUrl", liveUrl(c)));
        if (c.modelId > 0) o.add("model", obj("id", MODELS[c.modelId][0], "name", MODELS[c.modelId][1]));
        return o;
    }

    /** A group; with summary, also the names of its cameras as listCamera. */
    private JsonObject groupJson(Group g, boolean summary) {
        JsonObject o = obj("id", g.id, "name", g.name);
        if (summary) {
            StringBuilder sb = new StringBuilder();
            for (Camera c : cameras.values()) if (g.id.equals(c.groupId)) sb.append(sb.length() > 0 ? ", " : "").append(c.name);
            o.addProperty("listCamera", sb.toString());
        }
        return o;
    }

    private JsonObject groupCameras(Account a, JsonObject b, boolean add) {
        Group g = group(a, str(b, "bunchId"));
        List<Camera> cams = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("listCameraId")) cams.add(camera(a, e.getAsString()));
        for (Camera c : cams) {
            if (add) c.groupId = g.id;
            else if (g.id.equals(c.groupId)) c.groupId = null;
        }
        return data(g.id);
    }

    // ---- streams ----

    private String liveUrl(Camera c) {
        return c.sourceStream != null ? c.sourceStream : "rtsp://127.0.0.1:" + http.getAddress().getPort() + "/live/" + c.cloudId;
    }

    /** The camera records one clip an hour since it was added: those starting within [start, end] and by now. */
    private JsonObject records(Camera c, long start, long end) {
        JsonArray arr = new JsonArray();
        for (long t = c.added + Math.max(0, (start - c.added + HOUR - 1) / HOUR) * HOUR; t <= end && t <= System.currentTimeMillis(); t += HOUR) {
            arr.add(obj("id", c.id + "-" + t, "startTime", String.valueOf(t)));
        }
        return obj("listRecord", arr);
    }

    private JsonObject playback(Account a, String recordId) {
        int dash = recordId.lastIndexOf('-');
        Camera c = camera(a, recordId.substring(0, dash));
        long t = Long.parseLong(recordId.substring(dash + 1));
        if (t < c.added || (t - c.added) % HOUR != 0 || t > System.currentTimeMillis()) throw new Reply(404, "No such record");
        return obj("url", "rtsp://127.0.0.1:" + http.getAddress().getPort() + "/playback/" + c.cloudId + "/" + t);
    }

    // ---- helpers ----

    /** A JSON object of key, value pairs (values text, numbers or JSON). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    private static JsonObject data(String value) {
        return obj("data", value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(String s) {
        if (s == null || s.trim().isEmpty()) throw new Reply(400, "A field is missing");
        return s;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** A call path under /services/ (as "management/list-camera-by-bunch-id") that answers 500; null for none. */
    public volatile String failing;
}
