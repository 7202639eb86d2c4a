/*
 * Sends route requests to the game server on one background thread and returns each reply to the
 * main thread. post is the single network entry point; sendEvent adds the step that wraps the
 * reply as an Event for the event center.
 */
package app.session2;

import android.util.Log;

import com.appsflyer.JsonMapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.events.EventCenter;
import app.events.EventType;
import net.HttpClient;
import yc.Entry;
import yc.Event;

/**
 * The client side of the game server: a route and its JSON body go by HTTP POST ({@link HttpClient#postForm}) to
 * {@code <address>/<route>}, the address being the system property {@code game.server.url}; the reply comes back on
 * the main thread. On the new path each reply is posted as a ROUTE event on the event center.
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static final ConnectionManager instance = new ConnectionManager();
    /**
     * One thread, so requests go out one after another in the order they were posted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface Reply {
        void onReply(String text);
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    public boolean sendEvent(final Entry entry) {
        // The entry's data becomes the JSON body, and its name serves both as the route and as the
        // name on the reply Event.
        return post(entry.name, JsonMapper.getInstance().toJson(entry.data), new Reply() {
            @Override
            public void onReply(String text) {
                Event event = new Event();
                event.name = entry.name;
                event.data = text;
                EventCenter.getInstance().post(EventType.ROUTE, event);
            }
        });
    }

    // false when no game server address is set
    public static boolean post(final String route, final String body, final Reply reply) {
        // Read at every call, so changing the property affects later posts only.
        final String address = System.getProperty("game.server.url");
        if (address == null || address.isEmpty()) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String answer = HttpClient.postForm(address + "/" + route, body);
                // When there is no reply, the failure is only logged and the Reply is never
                // called.
                if (answer == null) {
                    Log.e(TAG, route + ": no reply");
                    return;
                }
                com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(answer);
                    }
                });
            }
        });
        // True means queued, not delivered.
        return true;
    }
}
