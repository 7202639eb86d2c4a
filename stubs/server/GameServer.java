// Stand-in for the game server (the routes app.session2.ConnectionManager and app.analytics.EventReporter send: the
// config, the SKU catalog, orders, purchase reports and their acknowledgements). Runs on localhost only; its port comes
// from the system property game.server.port (0 or unset: any free port). It answers each route with the reply the run
// gives it (answer(route, json), or a JSON file named by game.server.replies mapping routes to replies; "{}" for any
// other route) and prints what it got. Route names are hidden strings in the app: give them with the same XorCipher calls.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class GameServer {

    private final HttpServer http;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<String> received = new ArrayList<>();

    private GameServer(HttpServer http) {
        this.http = http;
    }

    public static GameServer start() throws Exception {
        int port = Integer.parseInt(System.getProperty("game.server.port", "0"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final GameServer server = new GameServer(http);
        String file = System.getProperty("game.server.replies");
        if (file != null) {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String route = it.next();
                server.answer(route, String.valueOf(data.get(route)));
            }
        }
        http.createContext("/", server::handle);
        http.start();
        System.out.println("game server: listening on " + server.getBaseUrl());
        return server;
    }

    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void answer(String route, String json) {
        replies.put(route, json);
    }

    // the bodies of the requests, in the order they came
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            received.add(body);
        }
        String reply = replies.containsKey(route) ? replies.get(route) : "{}";
        System.out.println("game server: got /" + route + " " + body + ", answers " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
