/*
 * Keeps one listener list per EventType and, inside post, calls that type's listeners in the order
 * they were added.
 */
package app.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The new SDK path's event center: each post reaches, on the poster's thread, the listeners added for its type. */
public class EventCenter {
    private static final EventCenter instance = new EventCenter();
    private final Map<EventType, CopyOnWriteArrayList<EventListener>> listeners = new ConcurrentHashMap<>();

    public static EventCenter getInstance() {
        return instance;
    }

    public void addListener(EventListener listener, EventType type) {
        // Racing adds for a new type end up on the same list, and a listener already present is
        // not added again.
        listeners.putIfAbsent(type, new CopyOnWriteArrayList<EventListener>());
        listeners.get(type).addIfAbsent(listener);
    }

    public void post(EventType type, Object data) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            return;
        }
        // A snapshot is iterated: listeners added during the post are called from the next post
        // on, and one that throws stops the rest.
        for (EventListener listener : list) {
            listener.onEvent(type, data);
        }
    }
}
