package app.session2;

import android.util.Log;

import com.appsflyer.m_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.events.EventCenter;
import app.events.EventType;
import yc.Entry;
import yc.Event;

/**
 * The client side of the game server: a route and its JSON body go by HTTP POST to {@code <address>/<route>}, the
 * address being the system property {@code game.server.url}; the reply comes back on the main thread. On the new
 * path each reply is posted as a ROUTE event on the event center.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static final ConnectionManager instance = new ConnectionManager();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Reply {
        void onReply(String text);
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    public boolean sendEvent(final Entry entry) {
        return post(entry.name, m_2.a().b(entry.data), text -> {
            Event event = new Event();
            event.name = entry.name;
            event.data = text;
            EventCenter.getInstance().post(EventType.ROUTE, event);
        });
    }

    // false when no game server address is set
    public static boolean post(final String route, final String body, final Reply reply) {
        final String address = System.getProperty("game.server.url");
        if (address == null || address.isEmpty()) {
            return false;
        }
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address + "/" + route).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, route + ": " + connection.getResponseCode());
                    return;
                }
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
                final String answer = text.toString("UTF-8");
                com.appsflyer.c_2.e().post(() -> reply.onReply(answer));
            } catch (Exception e) {
                Log.e(TAG, route + ": " + e);
            }
        });
        return true;
    }
}
