/*
 * Keeps one listener list per event type and calls that type's listeners, in subscription order,
 * synchronously inside post.
 */
package app.bus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The legacy SDK path's event bus: each post reaches, on the poster's thread, the subscribers of its type. */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<BusEventType, CopyOnWriteArrayList<EventListener>> subscribers = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void subscribe(EventListener listener, BusEventType type) {
        // putIfAbsent followed by get makes racing subscribers of a new type share one list;
        // addIfAbsent keeps a listener from being added twice.
        subscribers.putIfAbsent(type, new CopyOnWriteArrayList<EventListener>());
        subscribers.get(type).addIfAbsent(listener);
    }

    public void post(BusEventType type, Object value) {
        List<EventListener> list = subscribers.get(type);
        if (list == null) {
            return;
        }
        // Iteration runs over a snapshot, so a listener added mid-post waits for the next post; a
        // listener that throws stops the rest.
        for (EventListener listener : list) {
            listener.onEvent(type, value);
        }
    }
}
