// Stand-in for the app's backend (none is served): a small HTTP server over stubs/backend/seed.json, for local runs and tests.
package backendstub;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

/**
 * Answers every call of the app's request classes under /production/api, plus the notification
 * images under /production/assets/uploads/images. All state lives in memory, per instance.
 */
public final class BackendServer {

    private static final String API = "/production/api/";
    private static final String IMAGES = "/production/assets/uploads/images/";
    private static final String[] DETAIL_FIELDS = {"id", "name", "add1", "add2", "area", "city", "state",
            "pincode", "mobile", "gst", "bank_name", "bank_branch", "bank_acc_no", "ifsc_code", "cust_code",
            "contact_person", "branch"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path imageDir;
    private final List<Map<String, String>> users, companies, groups, products, notifications;
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, String>> gcm = new ArrayList<>();
    private int nextOrderId = 1;

    private BackendServer(int port) throws IOException {
        Path seedFile = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        imageDir = Paths.get(System.getProperty("backend.images", "stubs/backend/images"));
        Map<String, List<Map<String, String>>> seed = GSON.fromJson(
                Files.readString(seedFile, StandardCharsets.UTF_8),
                new TypeToken<Map<String, List<LinkedHashMap<String, String>>>>() { }.getType());
        users = table(seed, "users");
        companies = table(seed, "companies");
        groups = table(seed, "groups");
        products = table(seed, "products");
        notifications = table(seed, "notifications");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    private static List<Map<String, String>> table(Map<String, List<Map<String, String>>> seed, String name) {
        List<Map<String, String>> rows = seed.get(name);
        if (rows == null) throw new IllegalArgumentException("seed has no '" + name + "' table");
        return new ArrayList<>(rows);
    }

    /** Starts a fresh server on 127.0.0.1 (port 0 = any free port) with its own copy of the seed. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The device registrations received by the gcm call: token, device_id, user_id, branch. */
    public synchronized List<Map<String, String>> gcmRegistrations() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : gcm) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.serverUrl());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(IMAGES) && method.equals("GET")) {
                image(ex, path.substring(IMAGES.length()));
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, status("0", "Not found"));
                return;
            }
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                try (InputStream in = ex.getRequestBody()) {
                    p.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
            String[] seg = path.substring(API.length()).split("/");
            String route = seg[0], arg = seg.length > 1 ? seg[1] : null;
            boolean get = method.equals("GET"), post = method.equals("POST");
            Object body;
            synchronized (this) {
                if (get && seg.length == 1 && route.equals("login")) body = login(p);
                else if (get && seg.length == 1 && route.equals("chgpwd")) body = changePassword(p);
                else if (get && seg.length == 2 && route.equals("forgotpassword")) body = forgotPassword(arg);
                else if (get && seg.length == 1 && route.equals("gcm")) body = registerGcm(p);
                else if (get && seg.length == 1 && route.equals("company")) body = companies(p);
                else if (get && seg.length == 1 && route.equals("groups")) body = groups(p);
                else if (get && seg.length == 1 && route.equals("products")) body = products(p);
                else if (post && seg.length == 1 && route.equals("order")) body = placeOrder(p);
                else if (get && seg.length == 2 && route.equals("order_history")) body = orderHistory(arg);
                else if (get && seg.length == 1 && route.equals("notifications")) body = notifications(p);
                else if (post && seg.length == 1 && route.equals("profile")) body = updateProfile(p);
                else body = null;
            }
            if (body == null) send(ex, 404, status("0", "Not found"));
            else send(ex, 200, body);
        } catch (RuntimeException e) {
            send(ex, 500, status("0", "Server error: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ endpoints

    private Object login(Map<String, String> p) {
        Map<String, String> u = find(users, "mobile", p.get("mobile"));
        if (u == null || p.get("password") == null || !p.get("password").equals(u.get("password")))
            return status("0", "Invalid mobile number or password");
        Map<String, Object> r = status("1", "Login successful");
        r.put("user_id", u.get("id"));
        Map<String, String> details = new LinkedHashMap<>();
        for (String f : DETAIL_FIELDS) details.put(f, u.getOrDefault(f, ""));
        r.put("user_details", details);
        return r;
    }

    private Object changePassword(Map<String, String> p) {
        Map<String, String> u = find(users, "mobile", p.get("mobile"));
        if (u == null) return status("0", "Mobile number is not registered");
        String pwd = p.get("pwd");
        if (pwd == null || pwd.isEmpty()) return status("0", "New password is required");
        u.put("password", pwd);
        return status("1", "Password changed successfully");
    }

    private Object forgotPassword(String mobile) {
        if (find(users, "mobile", decode(mobile)) == null) return status("0", "Mobile number is not registered");
        Map<String, Object> r = status("1", "OTP sent to your mobile number");
        r.put("otp", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        return r;
    }

    private Object registerGcm(Map<String, String> p) {
        String token = p.get("token");
        if (token == null || token.isEmpty()) return status("0", "Token is required");
        Map<String, String> reg = new LinkedHashMap<>();
        for (String f : new String[]{"token", "device_id", "user_id", "branch"}) reg.put(f, p.getOrDefault(f, ""));
        String device = reg.get("device_id");
        if (!device.isEmpty()) gcm.removeIf(r -> device.equals(r.get("device_id")));
        gcm.add(reg);
        return status("1", "Device registered");
    }

    private Object companies(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : where(companies, "branch", p.get("branch"))) {
            List<Map<String, String>> gs = where(groups, "company_id", c.get("id"));
            int count = 0;
            for (Map<String, String> g : gs) count += where(products, "group_id", g.get("id")).size();
            out.add(row("id", c.get("id"), "name", c.get("name"),
                    "group_count", String.valueOf(gs.size()), "product_count", String.valueOf(count)));
        }
        return out;
    }

    private Object groups(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : where(where(groups, "company_id", p.get("cid")), "branch", p.get("branch")))
            out.add(row("id", g.get("id"), "name", g.get("name"),
                    "product_count", String.valueOf(where(products, "group_id", g.get("id")).size())));
        return out;
    }

    private Object products(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> x : where(where(products, "group_id", p.get("gid")), "branch", p.get("branch")))
            out.add(row("id", x.get("id"), "name", x.get("name"),
                    "company_id", x.get("company_id"), "group_id", x.get("group_id")));
        return out;
    }

    private Object placeOrder(Map<String, String> p) {
        JsonObject order = jsonObject(p.get("orders"));
        if (order == null) return status("0", "No order received");
        JsonArray items = order.has("orders") && order.get("orders").isJsonArray()
                ? order.getAsJsonArray("orders") : new JsonArray();
        if (items.size() == 0) return status("0", "No products in the order");
        String userId = str(order, "orderById");
        if (find(users, "id", userId) == null) return status("0", "Unknown user");
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement el : items) {
            if (!el.isJsonObject()) return status("0", "Invalid order line");
            JsonObject it = el.getAsJsonObject();
            Map<String, String> prod = find(products, "id", str(it, "productId"));
            String qty = str(it, "quantity");
            if (prod == null) return status("0", "Unknown product " + str(it, "productId"));
            if (!qty.matches("[1-9][0-9]*")) return status("0", "Invalid quantity for " + prod.get("name"));
            Map<String, String> company = find(companies, "id", prod.get("company_id"));
            Map<String, String> group = find(groups, "id", prod.get("group_id"));
            lines.add(row("product_name", or(str(it, "productName"), prod.get("name")),
                    "company_name", or(str(it, "companyName"), company == null ? "" : company.get("name")),
                    "group_name", or(str(it, "groupName"), group == null ? "" : group.get("name")),
                    "quantity", qty));
        }
        Map<String, Object> stored = new LinkedHashMap<>();
        String id = String.valueOf(nextOrderId++);
        stored.put("order_id", id);
        stored.put("order_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        stored.put("orderById", userId);
        stored.put("orderBy", str(order, "orderBy"));
        stored.put("products", lines);
        orders.add(stored);
        return status("1", "Order placed successfully. Order id " + id);
    }

    private Object orderHistory(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (!o.get("orderById").equals(decode(userId))) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("order_id", o.get("order_id"));
            r.put("order_at", o.get("order_at"));
            r.put("products", o.get("products"));
            out.add(r);
        }
        Collections.reverse(out); // stored in order of placing, so newest first
        return out;
    }

    private Object notifications(Map<String, String> p) {
        String branch = p.get("branch");
        if (branch == null || branch.isEmpty()) {
            Map<String, Object> r = status("0", "Branch is required");
            r.put("notifications", new ArrayList<>());
            return r;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> n : where(notifications, "branch", branch))
            list.add(row("id", n.get("id"), "created_at", n.get("created_at"),
                    "summary", n.getOrDefault("summary", ""), "image", n.getOrDefault("image", "")));
        list.sort(Comparator.comparing((Map<String, String> n) -> n.get("created_at")).reversed());
        Map<String, Object> r = status("1", "");
        r.put("notifications", list);
        return r;
    }

    private Object updateProfile(Map<String, String> p) {
        JsonObject d = jsonObject(p.get("details"));
        if (d == null) return status("0", "No profile details received");
        Map<String, String> u = find(users, "id", str(d, "id"));
        if (u == null) return status("0", "Unknown user");
        String mobile = str(d, "mobile");
        Map<String, String> owner = find(users, "mobile", mobile);
        if (owner != null && owner != u) return status("0", "Mobile number belongs to another user");
        for (String f : DETAIL_FIELDS)
            if (!f.equals("id") && d.has(f) && !d.get(f).isJsonNull()) u.put(f, str(d, f));
        return status("1", "Profile updated successfully");
    }

    private void image(HttpExchange ex, String rawName) throws IOException {
        String name = decode(rawName);
        Path file = imageDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.startsWith(imageDir.normalize())
                || !Files.isRegularFile(file)) {
            send(ex, 404, status("0", "Image not found"));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Parses a query string or form body. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> status(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> hits = where(rows, key, value);
        return hits.isEmpty() ? null : hits.get(0);
    }

    private static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        if (value == null) return out;
        for (Map<String, String> r : rows) if (value.equals(r.get(key))) out.add(r);
        return out;
    }

    /** A JSON member as a string, whether the client sent it as a string or a number; "" if absent. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A form field holding a JSON object, or null when it is missing or not a JSON object. */
    private static JsonObject jsonObject(String text) {
        try {
            JsonElement e = text == null ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }
}
