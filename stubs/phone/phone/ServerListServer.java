/*
 * Stand-in for the server-list server (a game server that can't be had): serves servers.json,
 * beside this file, on localhost at the address of the app's server_list_url, filtered by category
 * and paged. Started alone with no arguments, or by the phone and the tests.
 */
package phone;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Each request rereads the data file and pages one category: with page_size 10, page 2 returns
 * indexes 10 to 19, and total_page rounds up. An unknown category gives no servers and auto 0.
 */
public class ServerListServer {
    public static final int PORT = 18090;
    public static final String DATA = "stubs/phone/phone/servers.json";

    public static void main(String[] args) throws IOException {
        start(DATA);
        System.out.println("server list on http://localhost:" + PORT + "/server/list");
    }

    public static HttpServer start(final String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/server/list", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv[1]);
            }
            JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
            int size = data.get("page_size").getAsInt();
            int page = Integer.parseInt(query.get("page"));
            JsonObject category = data.getAsJsonObject("categories").getAsJsonObject(query.get("category"));
            JsonArray servers = category == null ? new JsonArray() : category.getAsJsonArray("servers");
            JsonArray lists = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, servers.size()); i++) {
                lists.add(servers.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("now_page", page);
            answer.addProperty("total_page", (servers.size() + size - 1) / size);
            answer.addProperty("auto", category == null ? 0 : category.get("auto").getAsInt());
            answer.add("lists", lists);
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
