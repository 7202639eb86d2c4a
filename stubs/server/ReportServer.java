// Stand-in for the app's reporting server (the HTTP endpoints app.device.EventQueue calls): the init GET answers
// with the last event id it holds, the events POST stores each event object and answers with the last id, the
// count it holds and the entries it refused. Runs on localhost only; its port comes from the system property
// report.server.port (0 or unset: any free port).
// Endpoint and field names are hidden strings in the app: any path is accepted and the reply keys are built with
// the same XorCipher calls.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCipher;

public class ReportServer {

    private final HttpServer http;
    private final List<Object> events = new ArrayList<>();
    private long lastId = 0L;

    private ReportServer(HttpServer http) {
        this.http = http;
    }

    public static ReportServer start() throws IOException {
        int port = Integer.parseInt(System.getProperty("report.server.port", "0"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ReportServer server = new ReportServer(http);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("report server: listening on " + server.getBaseUrl());
        return server;
    }

    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public synchronized List<Object> getEvents() {
        return new ArrayList<>(events);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("report server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        String reply;
        try {
            reply = "POST".equals(exchange.getRequestMethod()) ? storeEvents(body) : init();
        } catch (Exception e) {
            reply = null;
        }
        byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String init() throws Exception {
        JSONObject data = new JSONObject();
        data.put(XorCipher.xorDecodeToString(new byte[]{}, ""), lastId);
        return ok(data);
    }

    // the events come as a JSON array in text under the events field; each object is stored, anything else refused
    private synchronized String storeEvents(String body) throws Exception {
        JSONObject request = new JSONObject(body);
        Object list = request.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
        JSONArray array = list instanceof JSONArray ? (JSONArray) list
                : list instanceof String ? new JSONArray((String) list) : new JSONArray();
        JSONArray problems = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            Object event = array.get(i);
            long id = event instanceof JSONObject ? ((JSONObject) event).optLong(XorCipher.xorDecodeToString(new byte[]{}, "")) : 0L;
            if (event instanceof JSONObject) {
                events.add(event);
                lastId = Math.max(lastId, id);
            } else {
                JSONObject problem = new JSONObject();
                problem.put(XorCipher.xorDecodeToString(new byte[]{}, ""), id);
                problem.put(XorCipher.xorDecodeToString(new byte[]{}, ""), -1);
                problems.put(problem);
            }
        }
        System.out.println("report server: stored " + (array.length() - problems.length()) + " of " + array.length() + " events");
        JSONObject data = new JSONObject();
        data.put(XorCipher.xorDecodeToString(new byte[]{}, ""), lastId);
        data.put(XorCipher.xorDecodeToString(new byte[]{}, ""), String.valueOf(events.size()));
        data.put(XorCipher.xorDecodeToString(new byte[]{}, ""), problems);
        return ok(data);
    }

    private static String ok(JSONObject data) throws Exception {
        JSONObject reply = new JSONObject();
        reply.put(XorCipher.xorDecodeToString(new byte[]{}, ""), 0);
        reply.put(XorCipher.xorDecodeToString(new byte[]{}, ""), data);
        return reply.toString();
    }
}
