/*
 * Serializes a request entity to JSON with JsonMapper and posts it to a route through
 * ConnectionManager.post, returning what post returns. Each reply text is wrapped with its route
 * in an AppIdentity. It then goes to the caller's callback if one was given, or to the event bus
 * otherwise.
 */
package app.analytics;

import com.appsflyer.JsonMapper;

import app.bus.BusEventType;
import app.bus.EventBus;
import app.session2.ConnectionManager;
import app.storage.AppIdentity;
import app.storage.BaseEntity;
import callbacks.ResponseCallback;

/**
 * The legacy path's client of the game server (over {@link ConnectionManager#post}): a reply goes to the request's
 * callback; a request sent without one gets the server's message on the event bus as CONFIG_UPDATE.
 */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public boolean sendRequestOnline(final String route, BaseEntity request, final ResponseCallback callback) {
        return ConnectionManager.post(route, JsonMapper.getInstance().toJson(request), new ConnectionManager.Reply() {
            @Override
            public void onReply(String text) {
                // The route travels with the reply text, so a CONFIG_UPDATE subscriber receives
                // both.
                AppIdentity response = new AppIdentity(route, text);
                if (callback != null) {
                    callback.onResponse(response);
                } else {
                    EventBus.getInstance().post(BusEventType.CONFIG_UPDATE, response);
                }
            }
        });
    }
}
