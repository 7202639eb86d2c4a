/*
 * flush sends the login route with an EmptyResponse through EventReporter; the callback stores the
 * config text and posts two events on the legacy EventBus.
 */
package app.session3;

import app.analytics.EventReporter;
import app.bus.BusEventType;
import app.bus.EventBus;
import app.config.RemoteConfigHolder;
import app.protocol.MessageRoutes;
import app.storage.AppIdentity;
import billing.EmptyResponse;
import callbacks.ResponseCallback;

/** The legacy path's session with the game server: asks it for the config, then tells the SDK it has started. */
public class LegacyEventFlusher {
    public enum MessageType {
        REQUEST_CONFIG
    }

    private static final LegacyEventFlusher instance = new LegacyEventFlusher();

    public static LegacyEventFlusher getInstance() {
        return instance;
    }

    // The config goes to the holders; then START and MESSAGE REQUEST_CONFIG (the SKU catalog is asked for).
    public void flush() {
        EventReporter.getInstance().sendRequestOnline(MessageRoutes.CONN_LOGIN, new EmptyResponse(), new ResponseCallback() {
            @Override
            public void onResponse(AppIdentity response) {
                // The reply's name field carries the config JSON; storing it before the posts lets
                // START and MESSAGE listeners read it. Unparseable text keeps the old config, but
                // the events are still posted.
                RemoteConfigHolder.getInstance().update(response.name);
                EventBus.getInstance().post(BusEventType.START, null);
                EventBus.getInstance().post(BusEventType.MESSAGE, MessageType.REQUEST_CONFIG);
            }
        });
    }
}
