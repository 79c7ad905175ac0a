// Stands in for the assessment portal's android_api server: a small HTTP server on 127.0.0.1 that answers
// login, sign-up, import and export from the seed data (seed.json) and serves the seed's images.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PortalServer {
    static final String DEVICE_NOT_FOUND = "Device id Not Found. Please contact Adminstrator";

    private final HttpServer server;
    private final File seedDir;
    private final JsonObject seed;
    private final File exportDir = new File(System.getProperty("portal.exports", "target/portal-exports"));
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private PortalServer(int port, File seedDir) throws IOException {
        this.seedDir = seedDir;
        seed = JsonParser.parseString(new String(Files.readAllBytes(new File(seedDir, "seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement device : seed.getAsJsonArray("devices")) {
            devices.put(str(device.getAsJsonObject(), "device_id"), device.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android_api/", this::handleApi);
        server.createContext("/images/", this::handleImage);
        server.start();
    }

    public static PortalServer start(int port, File seedDir) {
        try {
            return new PortalServer(port, seedDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The bound port (useful when started on port 0). */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("portal.port", 8765);
        File seedDir = new File(args.length > 1 ? args[1] : "stubs/portal");
        PortalServer portal = start(port, seedDir);
        System.out.println("Portal server on http://127.0.0.1:" + portal.getPort() + "/android_api/");
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String base = "http://" + host(exchange) + "/";
            switch (name) {
                case "getuserinfo.php":
                    answer = login(query);
                    break;
                case "offline_signup.php":
                    answer = signUp(query);
                    break;
                case "import_assessment_new.php":
                    answer = importData(query, base);
                    break;
                case "assessment_export.php":
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    answer = "POST".equals(exchange.getRequestMethod())
                            ? export(query, new String(body, StandardCharsets.UTF_8))
                            : fail("Export needs a POST body");
                    break;
                default:
                    send(exchange, 404, "application/json; charset=utf-8",
                            failure("Unknown service " + name).toString().getBytes(StandardCharsets.UTF_8));
                    return;
            }
        } catch (Refused e) {
            send(exchange, 400, "application/json; charset=utf-8",
                    failure(e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
            return;
        } catch (RuntimeException e) {
            answer = failure("Server error: " + e);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(new File(seedDir, "images"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("No image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private JsonObject login(Map<String, String> query) {
        if (!devices.containsKey(decode(query.get("device_id")))) {
            throw new Refused(DEVICE_NOT_FOUND);
        }
        String userId = decode(query.get("userid"));
        String password = decode(query.get("password"));
        JsonObject user = find("users", "userid", userId);
        if (user == null || !str(user, "u_password").equals(password)) {
            return failure("Invalid User Id or Password");
        }
        String type = str(user, "user_type");
        String batchId = str(user, "batch_id");
        if ("assessor".equals(type)) {
            for (JsonElement batch : seed.getAsJsonArray("batches")) {
                if (str(batch.getAsJsonObject(), "assessor_uid").equals(str(user, "uid"))) {
                    batchId = str(batch.getAsJsonObject(), "batch_id");
                    break;
                }
            }
        }
        JsonObject answer = success("Welcome " + str(user, "name"));
        answer.addProperty("login_type", type);
        answer.addProperty("user_id", str(user, "uid"));
        answer.addProperty("user_name", str(user, "name"));
        answer.addProperty("batch_id", batchId);
        answer.addProperty("client_id", str(user, "client_id"));
        answer.add("languages", seed.getAsJsonArray("app_languages").deepCopy());
        return answer;
    }

    private JsonObject signUp(Map<String, String> query) {
        String deviceId = decode(query.get("device_id"));
        String email = decode(query.get("user_email"));
        String mobile = decode(query.get("user_mobile"));
        if (deviceId.isEmpty()) {
            throw new Refused("Device id is required");
        }
        if (!email.contains("@") || !mobile.matches("\\d{10}")) {
            throw new Refused("Please enter a valid email and a 10 digit mobile number");
        }
        JsonObject device = new JsonObject();
        device.addProperty("device_id", deviceId);
        device.addProperty("user_email", email);
        device.addProperty("user_mobile", mobile);
        device.addProperty("device_name", decode(query.get("device_name")));
        boolean known = devices.put(deviceId, device) != null;
        return success(known ? "Device details updated. Please login" : "Device registered successfully. Please login");
    }

    private JsonObject importData(Map<String, String> query, String base) {
        if (!devices.containsKey(decode(query.get("device_id")))) {
            throw new Refused(DEVICE_NOT_FOUND);
        }
        String uid = decode(query.get("assessor_id"));
        String clientId = decode(query.get("client_id"));
        String type = decode(query.get("type_id"));
        if (find("clients", "client_id", clientId) == null) {
            throw new Refused("Client not found");
        }
        JsonObject person = find("users", "uid", uid);
        if (person == null || !str(person, "user_type").equals(type) || !str(person, "client_id").equals(clientId)) {
            throw new Refused("No " + type + " " + uid + " for client " + clientId);
        }
        JsonArray feedback = new JsonArray();
        for (JsonElement question : seed.getAsJsonArray("feedback")) {
            if ("assessor".equals(type) || str(question.getAsJsonObject(), "user_type").equals(type)) {
                feedback.add(question.deepCopy());
            }
        }
        JsonObject answer;
        if ("assessor".equals(type)) {
            answer = success("Data imported successfully");
            JsonArray batches = new JsonArray();
            Set<String> batchIds = new HashSet<>();
            for (JsonElement element : seed.getAsJsonArray("batches")) {
                JsonObject batch = element.getAsJsonObject();
                if (str(batch, "assessor_uid").equals(uid) && str(batch, "client_id").equals(clientId)) {
                    JsonObject copy = batch.deepCopy();
                    copy.remove("assessor_uid");
                    copy.addProperty("assessor_name", str(person, "name"));
                    batches.add(copy);
                    batchIds.add(str(batch, "batch_id"));
                }
            }
            JsonArray users = new JsonArray();
            Set<String> setIds = new HashSet<>();
            for (JsonElement element : seed.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                if ("user".equals(str(user, "user_type")) && batchIds.contains(str(user, "batch_id"))) {
                    users.add(user.deepCopy());
                    setIds.add(str(user, "theory_paper_set_id"));
                    setIds.add(str(user, "viva_paper_set_id"));
                }
            }
            JsonArray expected = new JsonArray();
            answer.add("batch_array", batches);
            answer.add("user_array", users);
            answer.add("question_record", questions(setIds, base, expected));
            answer.add("viva_expected", expected);
        } else if ("user".equals(type)) {
            answer = success("Data imported successfully");
            JsonObject batch = find("batches", "batch_id", str(person, "batch_id"));
            if (batch == null) {
                throw new Refused("No batch for user " + uid);
            }
            Set<String> setIds = new HashSet<>();
            setIds.add(str(person, "theory_paper_set_id"));
            JsonObject time = new JsonObject();
            time.addProperty("paper_time", batch.get("assessment_total_time").getAsInt());
            time.addProperty("image_capture_time", batch.get("photo_taken_time").getAsInt());
            answer.add("user_array", person.deepCopy());
            answer.add("question_record", questions(setIds, base, new JsonArray()));
            answer.add("batch_array", time);
        } else {
            throw new Refused("Unknown import type " + type);
        }
        answer.add("lang_record", seed.getAsJsonArray("languages").deepCopy());
        answer.add("feedback_array", feedback);
        return answer;
    }

    /** Questions of the given paper sets, with absolute image URLs; their viva expected answers go to expected. */
    private JsonArray questions(Set<String> setIds, String base, JsonArray expected) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("papers")) {
            JsonObject paper = element.getAsJsonObject();
            String setId = str(paper, "set_id");
            if (!setIds.contains(setId)) {
                continue;
            }
            for (JsonElement q : paper.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject().deepCopy();
                question.addProperty("set_id", setId);
                question.addProperty("paper_type_id", str(paper, "paper_type_id"));
                question.addProperty("image_url", url(base, str(question, "image_url")));
                JsonObject images = question.has("option_image") ? question.getAsJsonObject("option_image") : new JsonObject();
                for (String key : images.keySet()) {
                    images.addProperty(key, url(base, images.get(key).getAsString()));
                }
                JsonElement answers = question.remove("expected");
                if (answers != null) {
                    for (JsonElement a : answers.getAsJsonArray()) {
                        JsonObject answer = a.getAsJsonObject();
                        answer.addProperty("set_id", setId);
                        answer.addProperty("qid", str(question, "qid"));
                        answer.addProperty("q_common_id", str(question, "q_common_id"));
                        expected.add(answer);
                    }
                }
                list.add(question);
            }
        }
        return list;
    }

    private JsonObject export(Map<String, String> query, String body) {
        if (!devices.containsKey(decode(query.get("device_id")))) {
            throw new Refused(DEVICE_NOT_FOUND);
        }
        String type = query.getOrDefault("export_type", "");
        String group = query.getOrDefault("group_id", "");
        if (type.isEmpty() || body.trim().isEmpty()) {
            throw new Refused("Export type and data are required");
        }
        try {
            JsonParser.parseString(body);
        } catch (JsonSyntaxException e) {
            throw new Refused("Export data is not valid JSON");
        }
        File dir = new File(new File(exportDir, safe(type)), safe(group));
        dir.mkdirs();
        String[] existing = dir.list();
        File file = new File(dir, (existing == null ? 1 : existing.length + 1) + ".json");
        try {
            // written aside and moved in, so a reader never sees a half-written export
            Path part = Files.createTempFile(exportDir.toPath(), "export", ".part");
            Files.write(part, body.getBytes(StandardCharsets.UTF_8));
            Files.move(part, file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new Refused("Could not store the export: " + e.getMessage());
        }
        return success("Data exported successfully");
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String url(String base, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    private static String safe(String name) {
        String clean = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return clean.isEmpty() || clean.startsWith(".") ? "_" + clean : clean;
    }

    private static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", message);
        return answer;
    }

    /** A refused request: answered with HTTP 400 and its message. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static JsonObject fail(String message) {
        throw new Refused(message);
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "failure");
        answer.addProperty("message", message);
        return answer;
    }

    /** Values the app sends Base64-encoded (android Base64.DEFAULT, with a line break at the end). */
    private static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Percent-decodes the raw query; a '+' stays a '+' (the export URL is built by hand around Base64). */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return query;
    }

    private String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
