// Stand-in for the app's REST server, which can't be had here: a small working server written
// from the app's calls (RestClient and RestClientAdvisor). It serves the accounts, residents and
// question publications of stubs/server/data.json on a free port of 127.0.0.1, and computes each
// answer from that data and from what was posted.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AdvisorServer {

    public static final String SESSION_COOKIE = "linkizz_session";
    static final Path DATA = Paths.get("stubs", "server", "data.json");
    static final Path AVATAR = Paths.get("stubs", "server", "avatar.png");

    private final HttpServer server;
    private final JsonObject data;
    private final JsonArray ratings;
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private AdvisorServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        ratings = data.getAsJsonArray("ratings");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with the data file's content on a free port of 127.0.0.1. */
    public static AdvisorServer start() throws IOException {
        AdvisorServer advisorServer = new AdvisorServer();
        advisorServer.server.start();
        return advisorServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The ratings stored so far, those of the data file first. */
    public synchronized JsonArray ratings() {
        return ratings.deepCopy();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/avatars/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(AVATAR));
            } else if (path.equals("/api/login") && exchange.getRequestMethod().equals("POST")) {
                login(exchange);
            } else if (session(exchange) == null) {
                sendJson(exchange, 401, error("not logged in"));
            } else if (path.equals("/api/advisor/questions/available")) {
                sendJson(exchange, 200, questions(Integer.parseInt(query.get("type")), Integer.parseInt(query.get("schoolId")),
                        query.containsKey("residentId") ? Integer.parseInt(query.get("residentId")) : null));
            } else if (path.equals("/api/advisor/rate/guest") || path.equals("/api/advisor/rate/resident")) {
                rate(exchange, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.equals("/api/scope/children/meta")) {
                sendJson(exchange, 200, residents(Integer.parseInt(query.get("schoolIds"))));
            } else {
                sendJson(exchange, 404, error("no such path: " + path));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject credentials = body(exchange);
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(credentials.get("email").getAsString())
                    && account.get("password").getAsString().equals(credentials.get("password").getAsString())) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Max-Age=2592000; Path=/; HttpOnly");
                JsonObject school = new JsonObject();
                school.addProperty("id", account.get("schoolId").getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("email", account.get("email").getAsString());
                user.add("selected_school", school);
                user.addProperty("app_type", account.get("appType").getAsString());
                sendJson(exchange, 200, user);
                return;
            }
        }
        sendJson(exchange, 401, error("wrong email or password"));
    }

    /** The publications of a school and app type; with a resident, those not yet rated by them. */
    private JsonArray questions(int type, int schoolId, Integer residentId) {
        Set<Integer> rated = residentId == null ? new HashSet<Integer>() : ratedBy(residentId);
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("publications")) {
            JsonObject publication = element.getAsJsonObject();
            if (publication.get("schoolId").getAsInt() == schoolId && publication.get("appType").getAsInt() == type
                    && !rated.contains(publication.get("id").getAsInt())) {
                result.add(publication);
            }
        }
        return result;
    }

    private void rate(HttpExchange exchange, String kind) throws IOException {
        JsonObject rating = body(exchange);
        int value = rating.get("rating").getAsInt();
        if (value != -1 && (value < 1 || value > 5)) {
            sendJson(exchange, 422, error("rating must be -1 or 1 to 5"));
            return;
        }
        if (publication(rating.get("questionId").getAsInt()) == null) {
            sendJson(exchange, 422, error("no such question"));
            return;
        }
        rating.addProperty("id", ratings.size() + 1);
        rating.addProperty("kind", kind);
        ratings.add(rating);
        System.out.println("Stand-in server stored rating " + rating);
        sendJson(exchange, 201, rating);
    }

    /** A school's residents; allready_anwser when they have rated every question offered to residents. */
    private JsonArray residents(int schoolId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("residents")) {
            JsonObject resident = element.getAsJsonObject().deepCopy();
            if (resident.get("schoolId").getAsInt() != schoolId) {
                continue;
            }
            resident.addProperty("allready_anwser", questions(3, schoolId, resident.get("id").getAsInt()).size() == 0);
            if (resident.get("avatar").isJsonPrimitive()) {
                resident.addProperty("avatar", address() + resident.get("avatar").getAsString());
            }
            result.add(resident);
        }
        return result;
    }

    private Set<Integer> ratedBy(int residentId) {
        Set<Integer> rated = new HashSet<>();
        for (JsonElement element : ratings) {
            JsonObject rating = element.getAsJsonObject();
            if (rating.has("residentId") && rating.get("residentId").getAsInt() == residentId) {
                rated.add(rating.get("questionId").getAsInt());
            }
        }
        return rated;
    }

    private JsonObject publication(int id) {
        for (JsonElement element : data.getAsJsonArray("publications")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new java.util.ArrayList<String>())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
