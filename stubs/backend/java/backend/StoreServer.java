/*
 * Stand-in for the store backend, which can't be had here. A small HTTP server (JDK HttpServer +
 * Gson) answers every call of ua.mi.store.MyAppApi from its own in-memory state, seeded from
 * /seed.json on the class path: accounts with codes printed to System.out (where the real backend
 * would send an SMS or an e-mail), sign-in tokens, likes, orders, reviews, ratings, push tokens,
 * catalogue search, sort and filters. It also serves placeholder PNG pictures and short HTML pages
 * for the URLs the app builds from its config (see shared/api-contract.md).
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/** All state is guarded by the class monitor: static synchronized methods and the request handler. */
public final class StoreServer {

    /** An account (seed users are read from seed.json); tests read it through {@link #user(String)}. */
    public static final class User {
        public String id, name, phone, mail, pass, town = "", delivery = "", type = "persone", active = "1";
        public List<String> likes = new ArrayList<>(); // product codes, in like order
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final DateTimeFormatter REVIEW_DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private static HttpServer server;
    private static ExecutorService pool;
    private static int port = 8080;
    private static byte[][] pngs;

    private static JsonObject seed;
    private static final Map<String, JsonObject> products = new LinkedHashMap<>(); // id -> product
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, List<JsonObject>> orders = new HashMap<>();   // userId -> newest first
    private static final Map<String, String> sessions = new HashMap<>();            // token -> userId
    private static final Map<String, String[]> pendingRegs = new HashMap<>();       // code -> {phone, email}
    private static final Map<String, String[]> regTokens = new HashMap<>();         // token -> {phone, email}
    private static final Map<String, String> resetCodes = new HashMap<>();          // code -> userId
    private static final Map<String, String[]> changeCodes = new HashMap<>();       // "mail:"/"phone:"+userId -> {value, code}
    private static final Map<String, String> lastCodes = new HashMap<>();           // phone or e-mail -> code
    private static final Set<String> votes = new HashSet<>();                       // userId + "/" + review or answer id
    private static final Set<String> pushTokens = new LinkedHashSet<>();
    private static int nextUser, nextOrder, nextReview;

    // ---------------------------------------------------------------- public API

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with fresh seed data. */
    public static synchronized void start(int port) {
        if (server != null) stop();
        pngs = new byte[][]{resource("/placeholder-1.png"), resource("/placeholder-2.png"), resource("/placeholder-3.png")};
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StoreServer.port = server.getAddress().getPort();
        pool = Executors.newFixedThreadPool(4, r -> { // daemon threads: a test JVM may end without stop()
            Thread t = new Thread(r, "store-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", StoreServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static synchronized int port() { return port; }

    /** http://localhost:PORT/ : the base URL for the app (store.api.url) and the config. */
    public static synchronized String baseUrl() { return "http://localhost:" + port + "/"; }

    /** Reloads the seed: catalogue, seed users with their likes and orders; drops everything else. */
    public static synchronized void reset() {
        seed = JsonParser.parseString(new String(resource("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map<?, ?> m : List.of(products, users, orders, sessions, pendingRegs, regTokens, resetCodes, changeCodes, lastCodes))
            m.clear();
        votes.clear();
        pushTokens.clear();
        nextReview = nextUser = nextOrder = 1;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("reviews")) p.add("reviews", new JsonArray());
            products.put(s(p, "id"), p);
            for (JsonElement r : p.getAsJsonArray("reviews")) {
                nextReview = Math.max(nextReview, Integer.parseInt(s(r.getAsJsonObject(), "reviewId")) + 1);
                for (JsonElement a : r.getAsJsonObject().getAsJsonArray("answers"))
                    nextReview = Math.max(nextReview, Integer.parseInt(s(a.getAsJsonObject(), "answerId")) + 1);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            users.put(u.id, u);
            orders.put(u.id, new ArrayList<>());
            nextUser = Math.max(nextUser, Integer.parseInt(u.id) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement i : o.getAsJsonArray("items"))
                items.add(orderItem(resolve(i.getAsJsonArray().get(0).getAsString()), i.getAsJsonArray().get(1).getAsString(),
                        "ru", "1".equals(s(o, "is_china"))));
            orders.get(s(o, "userId")).add(order(users.get(s(o, "userId")), s(o, "purchaseId"), s(o, "date"), s(o, "status"),
                    s(o, "paymentStatus"), s(o, "delivery"), s(o, "payment"), s(o, "is_china"), "", items));
            nextOrder = Math.max(nextOrder, Integer.parseInt(s(o, "purchaseId")) + 1);
        }
    }

    /** The last code "sent" to this phone (38XXXXXXXXXX, or without the 38) or e-mail, or null. */
    public static synchronized String lastCode(String login) { return lastCodes.getOrDefault(login, lastCodes.get("38" + login)); }

    /** The user with this phone or e-mail, or null. */
    public static synchronized User user(String login) { return byLogin(login); }

    /** The user id a sign-in token belongs to, or null when the token is not live. */
    public static synchronized String sessionUser(String token) { return sessions.get(token); }

    /** Orders of a user, newest first, in the JSON shape getUserOrders sends (with status, is_china). */
    public static synchronized List<JsonObject> orders(String userId) {
        return new ArrayList<>(orders.getOrDefault(userId, List.of()));
    }

    /** Liked product codes of a user, in like order. */
    public static synchronized List<String> likes(String userId) {
        return users.containsKey(userId) ? new ArrayList<>(users.get(userId).likes) : List.of();
    }

    /** A product as stored (seed fields, live count and reviews), by id, code or "code/code"; or null. */
    public static synchronized JsonObject product(String idOrCode) { return resolve(idOrCode); }

    /** Live reviews of a product, newest first, each with its answers. */
    public static synchronized JsonArray reviews(String idOrCode) {
        return resolve(idOrCode) == null ? new JsonArray() : resolve(idOrCode).getAsJsonArray("reviews");
    }

    public static synchronized Set<String> pushTokens() { return new LinkedHashSet<>(pushTokens); }

    /** Sets the version /api/update reports for the app (seed: "1.0"), until reset(). */
    public static synchronized void setAppVersion(String version) { seed.getAsJsonObject("versions").addProperty("ua.mi.store", version); }

    /** Adds a banner at the end of the slider (reset drops it). */
    public static synchronized void addBanner(String type, String resId, String picture) {
        seed.getAsJsonArray("banners").add(obj("banerType", type, "resId", resId, "bannerUrl", picture));
    }

    /** Starts standalone on the port in args[0] (default 8080) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("store stand-in listening on " + baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        String method, auth, body, lang;
        List<String> seg;
        Map<String, String> query, form;

        String q(String k) { return query.getOrDefault(k, ""); }
        String f(String k) { return form.getOrDefault(k, ""); }
    }

    private record Res(int code, String type, byte[] body) { }

    /** Ends a call early with this answer. */
    @SuppressWarnings("serial")
    private static final class Fail extends RuntimeException {
        final Res res;
        Fail(Res res) { super(null, null, false, false); this.res = res; }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.query = parse(ex.getRequestURI().getRawQuery());
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.form = ct != null && ct.contains("x-www-form-urlencoded") ? parse(r.body) : new HashMap<>();
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            r.lang = "ua".equals(r.q("language")) ? "ua" : "ru";
            List<String> all = new ArrayList<>(Arrays.asList(ex.getRequestURI().getRawPath().split("/", -1)));
            int api = all.indexOf("api");
            synchronized (StoreServer.class) {
                if (api < 0) {
                    res = web(all);
                } else {
                    r.seg = new ArrayList<>(all.subList(api + 1, all.size()));
                    if (!r.seg.isEmpty() && r.seg.get(r.seg.size() - 1).isEmpty()) r.seg.remove(r.seg.size() - 1);
                    if (r.seg.size() >= 3 && r.seg.get(0).equals("products") && r.seg.get(2).equals("code")) {
                        r.seg.set(1, r.seg.get(1) + "%2Fcode"); // "<code>/code" sent without encoding the slash
                        r.seg.remove(2);
                    }
                    res = api(r);
                }
            }
        } catch (Fail f) {
            res = f.res;
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = err(500, "Server error");
        }
        ex.getResponseHeaders().set("Content-Type", res.type());
        ex.sendResponseHeaders(res.code(), res.body().length); // bodies are never empty
        try (OutputStream o = ex.getResponseBody()) {
            o.write(res.body());
        }
        ex.close();
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Decodes one raw path segment ('+' is literal in paths). */
    private static String dec(String seg) { return URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8); }

    /** Matches the API path (segments after "api") against a pattern; a segment ending in '*' captures the rest. */
    private static String[] m(Req r, String method, String pattern) {
        String[] p = pattern.split("/");
        if (!r.method.equals(method) || p.length != r.seg.size()) return null;
        List<String> caps = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            String s = r.seg.get(i), pre = p[i].endsWith("*") ? p[i].substring(0, p[i].length() - 1) : null;
            if (pre == null ? !p[i].equals(s) : !s.startsWith(pre)) return null;
            if (pre != null) caps.add(dec(s.substring(pre.length())));
        }
        return caps.toArray(new String[0]);
    }

    /** A JSON object from key/value pairs; JsonElement values are added, others become properties. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            if (kv[i + 1] instanceof JsonElement e) o.add(k, e);
            else if (kv[i + 1] instanceof Number n) o.addProperty(k, n);
            else if (kv[i + 1] instanceof Boolean b) o.addProperty(k, b);
            else o.addProperty(k, (String) kv[i + 1]);
        }
        return o;
    }

    /** f applied to each object of a JSON array. */
    private static JsonArray map(JsonArray src, Function<JsonObject, JsonElement> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : src == null ? new JsonArray() : src) out.add(f.apply(e.getAsJsonObject()));
        return out;
    }

    private static Res json(int code, JsonElement e) {
        return new Res(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static Res ok() { return json(200, new JsonObject()); }
    private static Res err(int code, String msg) { return json(code, obj("msg", msg)); }

    private static byte[] resource(String name) {
        try (InputStream in = StoreServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException(name + " is not on the class path");
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- API routes

    private static Res api(Req r) {
        String[] a;
        // accounts
        if (m(r, "POST", "profile/registration") != null) return registrationCheckData(r);
        if (m(r, "POST", "profile/registration/checkNumber") != null) return registrationCheckCode(r);
        if (m(r, "POST", "profile/registration/new") != null) return registrationUser(r);
        if (m(r, "POST", "profile/authorization") != null) return signInUser(r);
        if (m(r, "POST", "profile/resetpass") != null) return resetPassSendToken(r);
        if (m(r, "POST", "profile/resetpass/new") != null) return resetPass(r);
        if (m(r, "POST", "profile/exit") != null) return signOutUser(r);
        if ((a = m(r, "GET", "profile/*/userData")) != null) return getUserData(a[0], r);
        if ((a = m(r, "POST", "profile/*/userData")) != null) return setUserData(a[0], r);
        if ((a = m(r, "GET", "profile/*/userProductsLike")) != null) return getUserProductsLike(a[0], r);
        if ((a = m(r, "POST", "profile/*/userProductsLike/*")) != null) return likeState(a[0], a[1], r, true);
        if ((a = m(r, "GET", "profile/*/userProductsLike/*")) != null) return likeState(a[0], a[1], r, false);
        if ((a = m(r, "POST", "profile/*/email")) != null) return sendChangeCode(a[0], r, "mail", r.f("email"));
        if ((a = m(r, "POST", "profile/*/email/new")) != null)
            return applyChangeCode(a[0], r, "mail", r.f("email"), r.f("emailresettoken"));
        if ((a = m(r, "POST", "profile/*/phone")) != null) return sendChangeCode(a[0], r, "phone", r.f("phone"));
        if ((a = m(r, "POST", "profile/*/phone/new")) != null)
            return applyChangeCode(a[0], r, "phone", r.f("phone"), r.f("phoneresettoken"));
        if ((a = m(r, "POST", "profile/*/pass")) != null) return setNewPass(a[0], r);
        // app settings, push
        if (m(r, "GET", "update") != null) return getVersion(r);
        if ((a = m(r, "GET", "config/*")) != null) return getConfigApi(a[0]);
        if (m(r, "POST", "reclame/alerts/registration") != null) return pushToken(r, true);
        if (m(r, "POST", "reclame/alerts/delete") != null) return pushToken(r, false);
        // orders
        if (m(r, "GET", "orders/info") != null) return json(200, seed.getAsJsonObject("orderInfo").deepCopy());
        if ((a = m(r, "GET", "orders/userId-*/*")) != null) return getUserOrders(a[0], a[1], r);
        if (m(r, "POST", "orders") != null) return createOrder(r);
        // catalogue and reviews
        if (m(r, "GET", "categories") != null) return getCategories(r);
        if ((a = m(r, "GET", "categories/*")) != null) return getSubcategories(a[0], r);
        if ((a = m(r, "GET", "categories/*/*")) != null) return getSubcategoryProducts(a[0], a[1], r);
        if ((a = m(r, "GET", "categories/*/*/filters")) != null) return getSubcategoryFilters(a[0], a[1], r);
        if ((a = m(r, "GET", "products/*")) != null) return getProduct(a[0], r);
        if ((a = m(r, "POST", "products/*/reviews/*/rating")) != null) return likeOrDisReview(a[0], a[1], r);
        if ((a = m(r, "POST", "products/*/reviews/*/answers")) != null) return sendAnswer(a[0], a[1], r);
        if ((a = m(r, "POST", "products/*/reviews")) != null) return sendReview(a[0], r);
        // showcase and search
        if (m(r, "GET", "reclame/generalPanel") != null) return getGeneralPanel();
        if (m(r, "GET", "reclame/generalBanners") != null) return getBanners(r);
        if (m(r, "GET", "reclame/shares") != null) return getShares(r);
        if ((a = m(r, "GET", "reclame/shares/*")) != null) return getShare(a[0], r);
        if (m(r, "GET", "reclame/mainProducts") != null) return getPopularCategories(r);
        if (m(r, "GET", "search") != null) return getSearchAutocomplete(r);
        if (m(r, "GET", "search/popularRequests") != null) return getTopSearchRequest(r);
        if (m(r, "POST", "search") != null) return getSearchData(r);
        return err(404, "Not found");
    }

    // ---------------------------------------------------------------- accounts

    private static Res registrationCheckData(Req r) {
        String phone = r.f("number").trim(), mail = r.f("email").trim();
        if (phone.isEmpty() || mail.isEmpty()) return err(402, "Phone and email are required");
        checkFree(phone, null, "phone");
        checkFree(mail, null, "email");
        pendingRegs.values().removeIf(p -> p[0].equals(phone) || p[1].equalsIgnoreCase(mail));
        String code = newCode();
        pendingRegs.put(code, new String[]{phone, mail});
        sendCode(phone, code);
        return ok();
    }

    private static Res registrationCheckCode(Req r) {
        String[] pending = pendingRegs.remove(r.f("checkCode").trim());
        if (pending == null) return err(402, "checkCode is wrong");
        String token = token();
        regTokens.put(token, pending);
        return json(200, obj("registrationCode", token, "registrationToken", token));
    }

    private static Res registrationUser(Req r) {
        String phone = r.f("phone").trim(), mail = r.f("email").trim(), name = r.f("name").trim();
        String[] reg = regTokens.get(r.f("registrationToken"));
        if (reg == null || !reg[0].equals(phone) || !reg[1].equalsIgnoreCase(mail))
            return err(402, "Registration token is wrong");
        if (name.isEmpty() || r.f("pass").isEmpty()) return err(402, "Name and password are required");
        checkFree(phone, null, "phone");
        checkFree(mail, null, "email");
        regTokens.remove(r.f("registrationToken"));
        User u = GSON.fromJson(obj("id", String.valueOf(nextUser++), "name", name, "phone", phone, "mail", mail, "pass", r.f("pass")),
                User.class); // the shape of the seed users
        if (!r.f("type").isEmpty()) u.type = r.f("type");
        if (!r.f("active").isEmpty()) u.active = r.f("active");
        users.put(u.id, u);
        orders.put(u.id, new ArrayList<>());
        return signIn(u);
    }

    private static Res signInUser(Req r) {
        User u = byLogin(r.f("login"));
        if (u == null) return err(402, "Login is wrong");
        if (!u.pass.equals(r.f("pass"))) return err(402, "Password is wrong");
        return signIn(u);
    }

    private static Res signIn(User u) {
        String token = token();
        sessions.put(token, u.id);
        return json(200, obj("authToken", token, "auth_token", token, "userId", u.id));
    }

    /** The login comes as typed: an e-mail, a full phone, or a phone without its "38". */
    private static Res resetPassSendToken(Req r) {
        String login = r.f("login").trim();
        User u = byLogin(login) != null ? byLogin(login) : login.isEmpty() ? null : byLogin("38" + login);
        if (u == null) return err(402, "User not found");
        resetCodes.values().removeIf(id -> id.equals(u.id));
        String code = newCode();
        resetCodes.put(code, u.id);
        sendCode(login.contains("@") ? u.mail : u.phone, code);
        return ok();
    }

    private static Res resetPass(Req r) {
        String userId = resetCodes.get(r.f("passresettoken").trim());
        if (userId == null) return err(402, "Reset code is wrong");
        if (r.f("pass").isEmpty()) return err(402, "Password is required");
        users.get(userId).pass = r.f("pass");
        resetCodes.remove(r.f("passresettoken").trim());
        return ok();
    }

    /** An unknown token counts as already signed out; a live token of another user is refused. */
    private static Res signOutUser(Req r) {
        String owner = sessions.get(r.f("auth_token"));
        if (owner == null) return ok();
        if (!owner.equals(r.f("userid"))) return err(402, "Token is wrong");
        sessions.remove(r.f("auth_token"));
        return ok();
    }

    private static Res getUserData(String id, Req r) {
        User u = auth(r.auth, id);
        return json(200, obj("name", u.name, "mail", u.mail, "phone", u.phone, "town", u.town, "delivery", u.delivery));
    }

    /** "" leaves a value unchanged; mail and phone change only through their code flows. */
    private static Res setUserData(String id, Req r) {
        User u = auth(r.f("auth_token"), id);
        if (!r.f("Name").trim().isEmpty()) u.name = r.f("Name").trim();
        if (!r.f("town").trim().isEmpty()) u.town = r.f("town").trim();
        if (!r.f("delivery").trim().isEmpty()) u.delivery = r.f("delivery").trim();
        return ok();
    }

    private static Res setNewPass(String id, Req r) {
        User u = auth(r.f("auth_token"), id, "Token or ID is wrong");
        if (!u.pass.equals(r.f("oldpass"))) return err(402, "Old Password is wrong");
        if (r.f("pass").isEmpty()) return err(402, "Password is required");
        u.pass = r.f("pass");
        return ok();
    }

    private static Res sendChangeCode(String id, Req r, String kind, String value) {
        User u = auth(r.f("auth_token"), id);
        String v = value.trim();
        if (kind.equals("mail") ? !v.contains("@") : v.length() < 12) return err(402, "Wrong " + kind);
        checkFree(v, u, kind.equals("mail") ? "email" : "phone");
        String code = newCode();
        changeCodes.put(kind + ":" + u.id, new String[]{v, code});
        sendCode(v, code);
        return ok();
    }

    private static Res applyChangeCode(String id, Req r, String kind, String value, String code) {
        User u = auth(r.f("auth_token"), id);
        String[] pending = changeCodes.get(kind + ":" + u.id);
        String v = value.trim();
        if (pending == null || !pending[1].equals(code.trim()) || !pending[0].equalsIgnoreCase(v))
            return err(402, "Reset code is wrong");
        checkFree(v, u, kind.equals("mail") ? "email" : "phone");
        if (kind.equals("mail")) u.mail = v;
        else u.phone = v;
        changeCodes.remove(kind + ":" + u.id);
        return ok();
    }

    /** Answers 402 "This phone/email already register" when another account has this login. */
    private static void checkFree(String login, User self, String what) {
        if (byLogin(login) != null && byLogin(login) != self) throw new Fail(err(402, "This " + what + " already register"));
    }

    private static User byLogin(String login) {
        String l = login == null ? "" : login.trim();
        for (User u : users.values()) if (!l.isEmpty() && (u.phone.equals(l) || u.mail.equalsIgnoreCase(l))) return u;
        return null;
    }

    private static User auth(String token, String id) { return auth(token, id, "Token is wrong"); }

    /** The user when the token is live and belongs to that user id; else the call answers 402 msg. */
    private static User auth(String token, String id, String msg) {
        String owner = token == null ? null : sessions.get(token);
        if (owner == null || !owner.equals(id)) throw new Fail(err(402, msg));
        return users.get(owner);
    }

    private static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    /** A 6-digit code not pending as a registration or password-reset code. */
    private static String newCode() {
        String c;
        do c = String.format("%06d", RND.nextInt(1_000_000));
        while (pendingRegs.containsKey(c) || resetCodes.containsKey(c));
        return c;
    }

    /** Stands in for the SMS or e-mail the real backend would send. */
    private static void sendCode(String login, String code) {
        lastCodes.put(login, code);
        System.out.println("code for " + login + ": " + code);
    }

    // ---------------------------------------------------------------- app settings, push, likes

    private static Res getVersion(Req r) {
        JsonObject versions = seed.getAsJsonObject("versions");
        if (!versions.has(r.q("package_name"))) return err(404, "Unknown package");
        return json(200, obj("version", s(versions, r.q("package_name"))));
    }

    private static Res getConfigApi(String id) {
        if (!id.equals("all")) return err(404, "Unknown config");
        JsonObject o = seed.getAsJsonObject("config").deepCopy();
        o.addProperty("api_url", baseUrl());
        o.addProperty("base_url_ru", baseUrl() + "ru/");
        o.addProperty("base_url_ua", baseUrl() + "ua/");
        return json(200, o);
    }

    private static Res pushToken(Req r, boolean add) {
        String t = r.f("notification_token").trim();
        if (t.isEmpty()) return err(402, "Token is empty");
        if (add) pushTokens.add(t);
        else pushTokens.remove(t);
        return ok();
    }

    private static Res getUserProductsLike(String id, Req r) {
        User u = auth(r.auth, id);
        JsonArray list = new JsonArray();
        for (String code : u.likes) if (resolve(code) != null) list.add(inList(resolve(code), r.lang));
        return json(200, list);
    }

    private static Res likeState(String id, String productCode, Req r, boolean toggle) {
        User u = auth(r.auth, id);
        JsonObject p = need(productCode);
        String code = s(p, "code");
        if (toggle && !u.likes.remove(code)) u.likes.add(code);
        return json(200, obj("likeStatus", String.valueOf(u.likes.contains(code))));
    }

    // ---------------------------------------------------------------- orders

    private static Res getUserOrders(String id, String status, Req r) {
        User u = auth(r.auth, id);
        JsonArray list = new JsonArray();
        for (JsonObject o : orders.get(u.id)) if (status.equals("all") || status.equals(s(o, "status"))) list.add(o);
        return json(200, list);
    }

    /** Products come by code (basket and China dialog); a basket order takes them from stock. */
    private static Res createOrder(Req r) {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return err(400, "Body is not JSON");
        }
        User u = auth(r.auth, s(body, "userId"));
        boolean china = "1".equals(s(body, "is_china"));
        JsonArray wanted = body.has("products") ? body.getAsJsonArray("products") : new JsonArray();
        if (wanted.isEmpty()) return err(402, "No products");
        List<JsonObject> found = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (JsonElement e : wanted) {
            JsonObject p = resolve(s(e.getAsJsonObject(), "productId"));
            Long n = number(s(e.getAsJsonObject(), "purchaseCount"));
            if (p == null) return err(402, "Product not found");
            if (n == null || n < 1 || n > 10_000) return err(402, "Wrong count");
            if (china ? "0".equals(s(p, "priceChina")) : n > Integer.parseInt(s(p, "count"))) return err(402, "Not available");
            found.add(p);
            counts.add(n.intValue());
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < found.size(); i++) {
            JsonObject p = found.get(i);
            if (!china) p.addProperty("count", String.valueOf(Integer.parseInt(s(p, "count")) - counts.get(i)));
            items.add(orderItem(p, String.valueOf(counts.get(i)), r.lang, china));
        }
        orders.get(u.id).add(0, order(u, String.valueOf(nextOrder++), LocalDateTime.now().format(ORDER_DATE), "new",
                "not_paid", s(body, "delivery"), s(body, "payment"), china ? "1" : "0", s(body, "orderDescription"), items));
        return ok();
    }

    private static JsonObject order(User u, String id, String date, String status, String paymentStatus,
                                    String delivery, String payment, String china, String description, JsonArray items) {
        return obj("purchaseId", id, "date", date, "status", status, "nameUser", u.name, "numberUser", u.phone,
                "emailUser", u.mail, "delivery", delivery, "payment", payment, "paymentStatus", paymentStatus,
                "is_china", china, "orderDescription", description, "products", items);
    }

    private static JsonObject orderItem(JsonObject p, String count, String lang, boolean china) {
        return obj("productId", s(p, "id"), "productCode", s(p, "code"), "name", tr(p.get("name"), lang),
                "price", s(p, china ? "priceChina" : "price"), "purchaseCount", count, "image", firstImage(p));
    }

    // ---------------------------------------------------------------- catalogue

    private static JsonObject find(JsonArray list, String id) {
        if (list != null) for (JsonElement e : list) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject subcategory(String categoryId, String subcategoryId) {
        JsonObject c = find(seed.getAsJsonArray("categories"), categoryId);
        return c == null ? null : find(c.getAsJsonArray("subcategories"), subcategoryId);
    }

    private static JsonObject categoryJson(JsonObject c, String lang) {
        return obj("nameCategory", tr(c.get("name"), lang), "categoryId", s(c, "id"), "imageBanner", s(c, "imageBanner"),
                "subcategories", map(c.getAsJsonArray("subcategories"), sc -> obj("subcategoryId", s(sc, "id"),
                        "subcategoryName", tr(sc.get("name"), lang), "nameSubcategory", tr(sc.get("name"), lang),
                        "image", s(sc, "image"))));
    }

    private static Res getCategories(Req r) { return json(200, map(seed.getAsJsonArray("categories"), c -> categoryJson(c, r.lang))); }

    private static Res getSubcategories(String id, Req r) {
        JsonObject c = find(seed.getAsJsonArray("categories"), id);
        return c == null ? err(404, "Category not found") : json(200, categoryJson(c, r.lang));
    }

    private static List<JsonObject> productsOf(String categoryId, String subcategoryId) {
        return new ArrayList<>(products.values().stream()
                .filter(p -> s(p, "category").equals(categoryId) && s(p, "subcategory").equals(subcategoryId)).toList());
    }

    private static long price(JsonObject p) { return Long.parseLong(s(p, "price")); }

    /** name_like, an inclusive price range and filters (OR inside a filter group, AND across groups), then sort. */
    private static Res getSubcategoryProducts(String categoryId, String subcategoryId, Req r) {
        JsonObject sc = subcategory(categoryId, subcategoryId);
        if (sc == null) return err(404, "Subcategory not found");
        List<JsonObject> list = productsOf(categoryId, subcategoryId);
        String like = r.q("name_like").trim().toLowerCase(Locale.ROOT);
        Long from = number(r.q("price_from")), to = number(r.q("price_to"));
        Set<String> ids = new HashSet<>(Arrays.asList(r.q("filters").split(",")));
        List<Set<String>> chosen = new ArrayList<>();
        JsonArray groups = seed.getAsJsonObject("filterGroups").getAsJsonArray(subcategoryId);
        for (JsonElement g : groups == null ? new JsonArray() : groups) {
            Set<String> inGroup = new HashSet<>();
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("filters"))
                if (ids.contains(s(f.getAsJsonObject(), "id"))) inGroup.add(s(f.getAsJsonObject(), "id"));
            if (!inGroup.isEmpty()) chosen.add(inGroup);
        }
        list.removeIf(p -> {
            Set<String> has = new HashSet<>();
            if (p.has("filters")) for (JsonElement f : p.getAsJsonArray("filters")) has.add(f.getAsString());
            return (!like.isEmpty() && !tr(p.get("name"), r.lang).toLowerCase(Locale.ROOT).contains(like))
                    || (from != null && price(p) < from) || (to != null && price(p) > to)
                    || chosen.stream().anyMatch(g -> g.stream().noneMatch(has::contains));
        });
        switch (r.q("sort")) {
            case "price_to_top" -> list.sort(Comparator.comparingLong(StoreServer::price));
            case "price_to_low" -> list.sort(Comparator.comparingLong(StoreServer::price).reversed());
            case "new" -> list.sort(Comparator.comparing((JsonObject p) -> s(p, "created")).reversed());
            case "action" -> list.sort(Comparator.comparingInt(p -> "sale".equals(s(p, "sticker"))
                    || "true".equals(s(p, "buyCheaper")) ? 0 : 1)); // sale items first
            default -> { } // "all": catalogue order
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : list) out.add(inList(p, r.lang));
        return json(200, obj("nameCategory", tr(find(seed.getAsJsonArray("categories"), categoryId).get("name"), r.lang),
                "categoryId", categoryId, "nameSubcategory", tr(sc.get("name"), r.lang), "subcategoryId", subcategoryId,
                "products", out));
    }

    private static Long number(String s) { return s.trim().matches("-?\\d{1,18}") ? Long.valueOf(s.trim()) : null; }

    private static Res getSubcategoryFilters(String categoryId, String subcategoryId, Req r) {
        if (subcategory(categoryId, subcategoryId) == null) return err(404, "Subcategory not found");
        long max = 0;
        for (JsonObject p : productsOf(categoryId, subcategoryId)) max = Math.max(max, price(p));
        JsonArray groups = map(seed.getAsJsonObject("filterGroups").getAsJsonArray(subcategoryId),
                g -> obj("title", tr(g.get("title"), r.lang), "filters", map(g.getAsJsonArray("filters"),
                        f -> obj("filterId", s(f, "id"), "title", tr(f.get("title"), r.lang), "choise", false))));
        return json(200, obj("priceMax", String.valueOf(max), "filtersGroups", groups));
    }

    /** A product by numeric id, by "<code>/code", or by code. */
    private static JsonObject resolve(String key) {
        if (key == null) return null;
        String k = key.endsWith("/code") ? key.substring(0, key.length() - 5) : key;
        if (products.containsKey(k)) return products.get(k);
        for (JsonObject p : products.values()) if (s(p, "code").equals(k)) return p;
        return null;
    }

    private static JsonObject need(String key) {
        if (resolve(key) == null) throw new Fail(err(404, "Product not found"));
        return resolve(key);
    }

    private static String firstImage(JsonObject p) {
        return p.getAsJsonArray("images").isEmpty() ? "" : p.getAsJsonArray("images").get(0).getAsString();
    }

    /** ProductInList. */
    private static JsonObject inList(JsonObject p, String lang) {
        return obj("productId", s(p, "id"), "productCode", s(p, "code"), "name", tr(p.get("name"), lang),
                "price", s(p, "price"), "priceChina", or(s(p, "priceChina"), "0"), "count", or(s(p, "count"), "0"),
                "image", firstImage(p), "imageCharacteristic", s(p, "sticker"), "buyCheaper", or(s(p, "buyCheaper"), "false"));
    }

    private static Res getProduct(String id, Req r) {
        JsonObject p = need(id);
        String lang = r.lang;
        JsonArray images = new JsonArray(), choise = new JsonArray(), forThis = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) images.add(obj("image", e.getAsString()));
        // variant family: per group, each value with the ids of the family products that have it
        String family = s(p, "family");
        for (JsonElement ge : family.isEmpty() ? new JsonArray() : seed.getAsJsonObject("families").getAsJsonArray(family)) {
            JsonObject g = ge.getAsJsonObject();
            String gid = s(g, "groupId"), mine = s(p.getAsJsonObject("variant"), gid);
            JsonArray items = new JsonArray();
            for (JsonElement ve : g.getAsJsonArray("values")) {
                JsonObject v = ve.getAsJsonObject();
                JsonArray ids = new JsonArray();
                for (JsonObject q : products.values())
                    if (family.equals(s(q, "family")) && s(v, "key").equals(s(q.getAsJsonObject("variant"), gid))) ids.add(s(q, "id"));
                if (ids.isEmpty()) continue;
                JsonObject it = obj("itemsId", ids, "title", tr(v.get("title"), lang), "value", s(v, "value"),
                        "itemThis", s(v, "key").equals(mine) ? 1 : 0);
                items.add(it);
                if (s(v, "key").equals(mine)) forThis.add(obj("groupTitle", tr(g.get("title"), lang), "title", s(it, "title"),
                        "value", s(it, "value"), "itemThis", 1, "itemsId", ids.deepCopy()));
            }
            choise.add(obj("groupId", gid, "groupTitle", tr(g.get("title"), lang), "groupItems", items));
        }
        JsonObject o = inList(p, lang); // the list fields, then the product page fields
        obj("nameProduct", tr(p.get("name"), lang), "shortDescription", tr(p.get("short"), lang), "market", or(s(p, "market"), "0"),
                "partners", url(s(p, "partners")), "affAli", url(s(p, "affAli")), "affGb", url(s(p, "affGb")), "url", s(p, "url"),
                "categoryId", s(p, "category"), "subcategoryId", s(p, "subcategory"),
                "nameSubcategory", tr(subcategory(s(p, "category"), s(p, "subcategory")).get("name"), lang), "images", images,
                "characteristics", map(p.getAsJsonArray("characteristics"),
                        c -> obj("name", tr(c.get("name"), lang), "value", tr(c.get("value"), lang))),
                "reviews", p.getAsJsonArray("reviews").deepCopy(), "choiseCharacteristics", choise, "choiseCharacteristicsForThis", forThis)
                .entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return json(200, o);
    }

    // ---------------------------------------------------------------- reviews

    /** One vote per user per review or answer (their ids share one space). */
    private static Res likeOrDisReview(String productId, String reviewId, Req r) {
        User u = auth(r.f("auth_token"), r.f("userId"));
        JsonObject p = need(productId), item = null;
        for (JsonElement e : p.getAsJsonArray("reviews")) {
            if (s(e.getAsJsonObject(), "reviewId").equals(reviewId)) item = e.getAsJsonObject();
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("answers"))
                if (s(a.getAsJsonObject(), "answerId").equals(reviewId)) item = a.getAsJsonObject();
        }
        if (item == null) return err(404, "Review not found");
        String key = r.f("rating").equals("true") ? "like" : r.f("rating").equals("false") ? "dislike" : null;
        if (key == null) return err(402, "Wrong rating");
        if (!votes.add(u.id + "/" + reviewId)) return err(402, "Already rated");
        item.addProperty(key, String.valueOf(Integer.parseInt(or(s(item, key), "0")) + 1));
        return ok();
    }

    private static Res sendAnswer(String productId, String reviewId, Req r) {
        User u = auth(r.f("auth_token"), r.f("userId"));
        JsonObject p = need(productId);
        if (r.f("textReview").trim().isEmpty()) return err(402, "Text is empty");
        for (JsonElement e : p.getAsJsonArray("reviews")) {
            if (!s(e.getAsJsonObject(), "reviewId").equals(reviewId)) continue;
            e.getAsJsonObject().getAsJsonArray("answers").add(post(u, r.f("textReview"), "answerId"));
            return ok();
        }
        return err(404, "Review not found");
    }

    private static Res sendReview(String productId, Req r) {
        User u = auth(r.f("auth_token"), r.f("userId"));
        JsonObject p = need(productId);
        if (r.f("textReview").trim().isEmpty()) return err(402, "Text is empty");
        JsonObject review = post(u, r.f("textReview"), "reviewId");
        review.add("answers", new JsonArray());
        p.getAsJsonArray("reviews").asList().add(0, review); // newest first
        return ok();
    }

    private static JsonObject post(User u, String text, String idKey) {
        return obj(idKey, String.valueOf(nextReview++), "userName", u.name, "date", LocalDateTime.now().format(REVIEW_DATE),
                "textReview", text.trim(), "like", "0", "dislike", "0");
    }

    // ---------------------------------------------------------------- showcase and search

    private static Res getGeneralPanel() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("generalPanel"))
            list.add(obj("productId", e.getAsString(), "image", firstImage(resolve(e.getAsString()))));
        return json(200, list);
    }

    private static Res getBanners(Req r) {
        return json(200, map(seed.getAsJsonArray("banners"), b -> obj("resId", url(tr(b.get("resId"), r.lang)),
                "bannerUrl", tr(b.get("bannerUrl"), r.lang), "banerType", s(b, "banerType"))));
    }

    private static JsonArray productList(JsonArray ids, String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ids) if (resolve(e.getAsString()) != null) list.add(inList(resolve(e.getAsString()), lang));
        return list;
    }

    private static Res getShares(Req r) {
        return json(200, map(seed.getAsJsonArray("shares"), sh -> obj("shareId", s(sh, "id"), "name", tr(sh.get("name"), r.lang),
                "description", tr(sh.get("description"), r.lang), "image", s(sh, "image"))));
    }

    private static Res getShare(String id, Req r) {
        JsonObject sh = find(seed.getAsJsonArray("shares"), id);
        if (sh == null) return err(404, "Share not found");
        return json(200, obj("url", s(sh, "url"), "shareFor", productList(sh.getAsJsonArray("products"), r.lang)));
    }

    private static Res getPopularCategories(Req r) {
        return json(200, map(seed.getAsJsonArray("popularCategories"), pc -> obj("nameCategory", tr(pc.get("name"), r.lang),
                "categoryId", s(pc, "categoryId"), "bannerUrl", s(pc, "bannerUrl"), "bannerType", s(pc, "bannerType"),
                "banerType", s(pc, "bannerType"), "resId", url(s(pc, "resId")),
                "products", productList(pc.getAsJsonArray("products"), r.lang))));
    }

    private static Res getTopSearchRequest(Req r) {
        return json(200, map(seed.getAsJsonArray("popularRequests"), q -> obj("nameRequest", tr(q.get("name"), r.lang),
                "prioritet", s(q, "prioritet"))));
    }

    /** Up to 10 popular requests and product names containing the typed text. */
    private static Res getSearchAutocomplete(Req r) {
        String text = r.q("requests").trim().toLowerCase(Locale.ROOT);
        Set<String> found = new LinkedHashSet<>();
        for (JsonElement e : seed.getAsJsonArray("popularRequests")) found.add(tr(e.getAsJsonObject().get("name"), r.lang));
        for (JsonObject p : products.values()) found.add(tr(p.get("name"), r.lang));
        found.removeIf(n -> text.isEmpty() || !n.toLowerCase(Locale.ROOT).contains(text));
        JsonArray list = new JsonArray();
        for (String n : found) if (list.size() < 10) list.add(obj("nameRequest", n, "name", n));
        return json(200, list);
    }

    /** Products whose name (in the language) or code contains every word of the query. */
    private static Res getSearchData(Req r) {
        String[] words = r.f("data").trim().toLowerCase(Locale.ROOT).split("\\s+");
        JsonArray list = new JsonArray();
        for (JsonObject p : products.values()) {
            String hay = (tr(p.get("name"), r.lang) + " " + s(p, "code")).toLowerCase(Locale.ROOT);
            if (!words[0].isEmpty() && Arrays.stream(words).allMatch(hay::contains)) list.add(inList(p, r.lang));
        }
        return json(200, list);
    }

    // ---------------------------------------------------------------- pictures and web pages

    /**
     * Any path with an "img" segment or a picture extension gets a placeholder PNG (picked by file
     * name). Pages: [/ru|/ua]/privacy-policy, the info pages of seed "pages", /promo/{share url},
     * /partner/..., and /{subcategoryId}/{product url} (the description); empty segments are ignored.
     */
    private static Res web(List<String> raw) {
        List<String> seg = new ArrayList<>();
        for (String x : raw) if (!x.isEmpty()) seg.add(dec(x));
        String last = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
        if (seg.contains("img") || last.matches("(?i).*\\.(png|jpe?g|gif|webp)"))
            return new Res(200, "image/png", pngs[Math.floorMod(last.hashCode(), pngs.length)]);
        String lang = !seg.isEmpty() && (seg.get(0).equals("ru") || seg.get(0).equals("ua")) ? seg.remove(0) : "ru";
        String path = String.join("/", seg);
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(path);
        if (page != null) return html(200, lang, tr(page.get("title"), lang), "<p>" + esc(tr(page.get("text"), lang)) + "</p>");
        for (JsonElement e : seg.size() == 2 && seg.get(0).equals("promo") ? seed.getAsJsonArray("shares") : new JsonArray()) {
            JsonObject sh = e.getAsJsonObject();
            if (!s(sh, "url").equals(seg.get(1))) continue;
            StringBuilder b = new StringBuilder("<p>" + esc(tr(sh.get("description"), lang)) + "</p><ul>");
            for (JsonElement id : sh.getAsJsonArray("products"))
                b.append("<li>").append(esc(tr(resolve(id.getAsString()).get("name"), lang))).append("</li>");
            return html(200, lang, tr(sh.get("name"), lang), b.append("</ul>").toString());
        }
        for (JsonObject p : products.values()) {
            for (String k : new String[]{"partners", "affAli", "affGb"})
                if (seg.size() > 1 && seg.get(0).equals("partner") && s(p, k).endsWith("/" + path))
                    return html(200, lang, tr(p.get("name"), lang), "<p>" + (lang.equals("ua") ? "Магазин партнера" : "Магазин партнёра")
                            + ": " + esc(path) + "</p><p>" + esc(s(p, "price")) + " грн.</p>");
            if (seg.size() == 2 && s(p, "subcategory").equals(seg.get(0)) && s(p, "url").equals(seg.get(1))) {
                StringBuilder b = new StringBuilder(tr(p.get("short"), lang)).append("<table>");
                for (JsonElement e : p.getAsJsonArray("characteristics"))
                    b.append("<tr><td>").append(esc(tr(e.getAsJsonObject().get("name"), lang))).append("</td><td>")
                            .append(esc(tr(e.getAsJsonObject().get("value"), lang))).append("</td></tr>");
                return html(200, lang, tr(p.get("name"), lang), b.append("</table>").toString());
            }
        }
        return html(404, lang, "404", "<p>" + esc(path) + "</p>");
    }

    private static Res html(int code, String lang, String title, String body) {
        String page = "<!DOCTYPE html><html lang=\"" + (lang.equals("ua") ? "uk" : "ru") + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Res(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- data helpers

    /** Text in the language: a plain string, or {"ru":..,"ua":..} falling back to ru. */
    private static String tr(JsonElement e, String lang) {
        if (e != null && e.isJsonObject()) e = e.getAsJsonObject().has(lang) ? e.getAsJsonObject().get(lang)
                : e.getAsJsonObject().get("ru");
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String s(JsonObject o, String key) { return o == null ? "" : tr(o.get(key), "ru"); }
    private static String or(String v, String fallback) { return v.isEmpty() ? fallback : v; }

    /** Replaces {base} in seed URLs with this server's base URL. */
    private static String url(String v) { return v.replace("{base}", baseUrl()); }
}
