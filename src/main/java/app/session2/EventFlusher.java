/*
 * flush sends the login route with an empty JSON object; on a reply it stores the config and then
 * posts two events.
 */
package app.session2;

import app.config2.SdkConfigHolder;
import app.events.EventCenter;
import app.events.EventType;
import app.protocol.MessageRoutes;

/** The new path's session with the game server: asks it for the config and tells the SDK when it is in. */
public class EventFlusher {
    public enum State {
        CONFIG
    }

    private static final EventFlusher instance = new EventFlusher();

    public static EventFlusher getInstance() {
        return instance;
    }

    // The config goes to the holders; then STATE CONFIG (SKUs to billing) and DISPATCH (entitlements to the game).
    public void flush() {
        // Without a server address post returns false, and flush does nothing further.
        ConnectionManager.post(MessageRoutes.CONN_LOGIN, "{}", new ConnectionManager.Reply() {
            @Override
            public void onReply(String text) {
                // Storing first lets STATE and DISPATCH listeners read the new config; text that
                // does not parse keeps the old config, yet both events are still posted.
                SdkConfigHolder.getInstance().update(text);
                EventCenter.getInstance().post(EventType.STATE, State.CONFIG);
                EventCenter.getInstance().post(EventType.DISPATCH, null);
            }
        });
    }
}
