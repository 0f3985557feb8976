// Stand-in for the app's own API server (the backend behind com.rennotec.app.network.Interface,
// plus api/setToken, geo, privacy, terms and flags/<name>.png): JDK HttpServer + Gson, real logic
// on the data of stubs/data/api.json, held in memory (loaded at start, never written back).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> COUPONS = Collections.synchronizedSet(new HashSet<String>());
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> flags = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<User> usersById = new ArrayList<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Set<String> usedPurchases = new HashSet<>();
    private final Map<String, String> pushTokens = new HashMap<>();

    private static class User {
        String token;
        int id;
        int level;
        int ad_level;
        transient int inviter;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A purchase token the billing side has confirmed; api/purchase accepts it from now on. */
    public static void markPaid(String purchaseToken) {
        PAID.add(purchaseToken);
    }

    /** A coupon api/purchaseByCoupon accepts from now on; none ship, only a test adds one. */
    public static void addCoupon(String code) {
        COUPONS.add(code.toUpperCase());
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + s.baseUrl());
    }

    private ApiServer(int port) throws IOException {
        File file = new File(System.getProperty("stubs.data", "stubs/data"), "api.json");
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("servers")) {
            String flag = e.getAsJsonObject().get("flag").getAsString();
            if (!flags.contains(flag)) {
                flags.add(flag);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String tokenOf(String deviceId) {
        return pushTokens.get(deviceId);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            boolean post = "POST".equals(ex.getRequestMethod());
            if (path.startsWith("api/")) {
                if (!post) {
                    throw new Fail(405, "Use POST");
                }
                send(ex, 200, "application/json", GSON.toJson(api(path.substring(4), form(ex), base(ex))));
                return;
            }
            if (post) {
                throw new Fail(405, "Use GET");
            }
            if (path.equals("geo")) {
                String address = ex.getRemoteAddress().getAddress().getHostAddress();
                JsonArray at = data.getAsJsonObject("geo").getAsJsonArray(address);
                if (at == null) {
                    throw new Fail(404, "No location known for " + address);
                }
                JsonObject o = new JsonObject();
                o.add("lat", at.get(0));
                o.add("lon", at.get(1));
                send(ex, 200, "application/json", o.toString());
            } else if (path.equals("privacy") || path.equals("terms")) {
                send(ex, 200, "text/html", data.getAsJsonObject("pages").get(path).getAsString());
            } else if (path.startsWith("flags/") && path.endsWith(".png")
                    && flags.contains(path.substring(6, path.length() - 4))) {
                sendFlag(ex, flags.indexOf(path.substring(6, path.length() - 4)));
            } else {
                throw new Fail(404, "Not found: " + path);
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("message", f.getMessage());
            send(ex, f.code, "application/json", o.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"message\":\"Server error\"}");
        } finally {
            ex.close();
        }
    }

    private Object api(String name, Map<String, String> f, String base) {
        switch (name) {
            case "register": {
                String device = need(f, "device_id");
                User u = users.get(device);
                if (u == null) {
                    u = new User();
                    u.id = usersById.size() + 1;
                    u.token = UUID.randomUUID().toString().replace("-", "");
                    users.put(device, u);
                    usersById.add(u);
                }
                return u;
            }
            case "login":
                return user(f);
            case "getLevel":
                return level(user(f));
            case "getServers":
            case "getUserServers": {
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("servers")) {
                    out.add(withFlag(e.getAsJsonObject(), base));
                }
                return out;
            }
            case "getBest": {
                String key = f.get("device_id");
                User caller = users.get(key);
                for (User u : usersById) {
                    if (u.token.equals(key)) {
                        caller = u;
                    }
                }
                JsonObject best = null;
                for (JsonElement e : data.getAsJsonArray("servers")) {
                    JsonObject s = e.getAsJsonObject();
                    if ((caller != null && caller.level > 0 || s.get("type").getAsInt() == 0)
                            && (best == null || s.get("weight").getAsInt() < best.get("weight").getAsInt())) {
                        best = s;
                    }
                }
                if (best == null) {
                    throw new Fail(404, "No server available");
                }
                return withFlag(best, base);
            }
            case "sync":
                return data.get("update");
            case "setInviter": {
                User u = userById(need(f, "user_id"));
                String code = need(f, "invit_code").trim();
                User owner = null;
                for (User o : usersById) {
                    if (codeOf(o).equalsIgnoreCase(code)) {
                        owner = o;
                    }
                }
                if (owner == null) {
                    throw new Fail(400, "Invalid invite code");
                }
                if (owner == u) {
                    throw new Fail(400, "You cannot use your own invite code");
                }
                if (u.inviter != 0) {
                    throw new Fail(409, "Inviter already set");
                }
                u.inviter = owner.id;
                return message("Inviter set");
            }
            case "getInviteInfo":
                return inviteInfo(userById(need(f, "user_id")));
            case "forgotPassword": {
                String email = need(f, "email").trim();
                if (!listed("emails", email)) {
                    throw new Fail(404, "No account with this e-mail");
                }
                return message("A password reset link has been sent to " + email);
            }
            case "purchaseByCoupon": {
                User u = user(f);
                String coupon = need(f, "coupon").trim();
                if (!listed("coupons", coupon) && !COUPONS.contains(coupon.toUpperCase())) {
                    throw new Fail(404, "Invalid coupon");
                }
                if (!usedCoupons.add(coupon.toUpperCase())) {
                    throw new Fail(409, "Coupon already used");
                }
                u.level++;
                return level(u);
            }
            case "purchase": {
                User u = user(f);
                need(f, "sku");
                String token = need(f, "purchaseToken");
                if (!PAID.contains(token)) {
                    throw new Fail(402, "Payment not confirmed");
                }
                if (usedPurchases.add(token)) {
                    u.level++;
                }
                return level(u);
            }
            case "setToken":
                pushTokens.put(need(f, "device_id"), need(f, "token"));
                return message("Token saved");
            default:
                throw new Fail(404, "Unknown endpoint: api/" + name);
        }
    }

    private JsonObject inviteInfo(User u) {
        JsonObject invite = data.getAsJsonObject("invite");
        JsonArray counts = invite.getAsJsonArray("counts");
        int count = 0;
        for (User o : usersById) {
            if (o.inviter == u.id) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("invit_code", codeOf(u));
        o.addProperty("invit_count", count);
        o.addProperty("invit_reward_en", "");
        o.addProperty("invit_reward_zh", "");
        for (int i = 0; i < counts.size(); i++) {
            String en = invite.getAsJsonArray("rewards_en").get(i).getAsString();
            String zh = invite.getAsJsonArray("rewards_zh").get(i).getAsString();
            o.add("invit" + (i + 1) + "_count", counts.get(i));
            o.addProperty("invit" + (i + 1) + "_reward_en", en);
            o.addProperty("invit" + (i + 1) + "_reward_zh", zh);
            if (count >= counts.get(i).getAsInt()) {
                o.addProperty("invit_reward_en", en);
                o.addProperty("invit_reward_zh", zh);
            }
        }
        return o;
    }

    private boolean listed(String list, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static String codeOf(User u) {
        return "RN" + (1000 + u.id);
    }

    private User user(Map<String, String> f) {
        User u = users.get(need(f, "device_id"));
        if (u == null) {
            throw new Fail(404, "No account for this device");
        }
        return u;
    }

    private User userById(String id) {
        try {
            return usersById.get(Integer.parseInt(id.trim()) - 1);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            throw new Fail(404, "No such user");
        }
    }

    private static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "Missing " + key);
        }
        return v;
    }

    private static JsonObject level(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("level", u.level);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject withFlag(JsonObject s, String base) {
        JsonObject c = s.deepCopy();
        c.addProperty("flag", base + "flags/" + s.get("flag").getAsString() + ".png");
        return c;
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? baseUrl() : "http://" + host + "/";
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return f;
    }

    /** A solid 16x11 placeholder; the hue is spread by the country's place among the flags. */
    private void sendFlag(HttpExchange ex, int index) throws IOException {
        BufferedImage img = new BufferedImage(16, 11, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((float) index / flags.size(), 0.8f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
