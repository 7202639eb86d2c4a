/*
 * Callback of EventCenter, given the type posted and its data object.
 */
package app.events;

public interface EventListener {
    void onEvent(EventType type, Object data);
}
