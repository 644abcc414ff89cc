package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's own servers, which can't be had here (delete-user.example, www.bookapp.example,
 * api.example): one small HTTP server on this machine's loopback, with its own state, serving
 * <ul>
 * <li>{@code POST /gift_premium} {name, email, usageAmount, isAnnual}: grants the e-mail a lifetime (or annual)
 * premium;</li>
 * <li>{@code GET /api/web-subscription-status} with the Firebase ID token in {@code X-Evlevo-fir-token}:
 * {"subscriptionType": the token's user's grant, or "none"};</li>
 * <li>{@code POST /delete_user} {email, userId, from}: deletes a user it knows (gifted, or seen through its
 * status), with its grant; 404 for an unknown one.</li>
 * </ul>
 * Start it with {@code java -cp ... appserver.AppServer [port]} (or {@link #start(int)} from a test) and point the app
 * at it with the system properties evlevo.deleteUserUrl, evlevo.webSubscriptionUrl and evlevo.giftPremiumUrl.
 */
public final class AppServer {

    private static final Gson GSON = new Gson();
    /** Known users by e-mail, with their premium grant ("none" if they have none). */
    private final Map<String, String> grants = new ConcurrentHashMap<>();
    private final HttpServer server;

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gift_premium", this::giftPremium);
        server.createContext("/api/web-subscription-status", this::subscriptionStatus);
        server.createContext("/delete_user", this::deleteUser);
        server.start();
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private void giftPremium(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String email = text(body, "email");
        if (!"POST".equals(exchange.getRequestMethod()) || email == null) {
            reply(exchange, 400, "{\"error\":\"email required\"}");
            return;
        }
        grants.put(email.toLowerCase(), body.has("isAnnual") && body.get("isAnnual").getAsBoolean() ? "annual" : "lifetime");
        reply(exchange, 200, "{\"granted\":\"" + grants.get(email.toLowerCase()) + "\"}");
    }

    /** The ID token is header.payload.signature; its payload names the user's e-mail. */
    private void subscriptionStatus(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-Evlevo-fir-token");
        String email = null;
        try {
            String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            email = text(GSON.fromJson(payload, JsonObject.class), "email");
        } catch (RuntimeException e) {
            // no usable token
        }
        if (email == null) {
            reply(exchange, 401, "{\"error\":\"invalid token\"}");
            return;
        }
        reply(exchange, 200, "{\"subscriptionType\":\"" + grants.computeIfAbsent(email.toLowerCase(), key -> "none") + "\"}");
    }

    private void deleteUser(HttpExchange exchange) throws IOException {
        String email = text(body(exchange), "email");
        if (!"POST".equals(exchange.getRequestMethod()) || email == null || grants.remove(email.toLowerCase()) == null) {
            reply(exchange, 404, "User not found");
            return;
        }
        reply(exchange, 200, "{}");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("App server on " + server.url());
    }
}
