/*
 * Stands in for the app's backend, which can't be reached here: a small HTTP server on 127.0.0.1
 * answering POST /master/config/get-app-version-info from the version table in app-versions.json
 * beside this file. Other paths give 404.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BackendStandIn {
    private static final String VERSIONS_FILE = "stubs/backend/backend/app-versions.json";
    private static final String GET_APP_VERSION_INFO = "/master/config/get-app-version-info";

    /**
     * The version table, read from app-versions.json at start.
     */
    public JsonArray versions;

    private final HttpServer server;

    public BackendStandIn(int port) throws IOException {
        versions = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(VERSIONS_FILE)), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod()) || !GET_APP_VERSION_INFO.equals(exchange.getRequestURI().getPath())) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = getAppVersionInfo(readRequest(exchange)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static JsonObject readRequest(HttpExchange exchange) {
        try {
            JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            return request.isJsonObject() ? request.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /**
     * The entry with the highest build among those whose source equals args.source.
     */
    private JsonObject getAppVersionInfo(JsonObject request) {
        JsonElement args = request.get("args");
        JsonObject newest = null;
        if (args != null && args.isJsonObject() && args.getAsJsonObject().has("source")) {
            int source = args.getAsJsonObject().get("source").getAsInt();
            for (JsonElement entry : versions) {
                JsonObject version = entry.getAsJsonObject();
                if (version.get("source").getAsInt() == source
                        && (newest == null || version.get("build").getAsInt() > newest.get("build").getAsInt())) {
                    newest = version;
                }
            }
        }
        JsonObject response = new JsonObject();
        if (newest == null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("prompt", "未找到版本信息");
            msg.addProperty("error", args == null ? "request has no args" : "no version for source " + args);
            response.addProperty("retcode", 0);
            response.add("msg", msg);
        } else {
            response.addProperty("retcode", 1);
            response.add("obj", newest);
        }
        return response;
    }
}
