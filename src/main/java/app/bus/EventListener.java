/*
 * Callback of the legacy EventBus, given the type it was posted under and the posted value.
 */
package app.bus;

public interface EventListener {
    void onEvent(BusEventType type, Object value);
}
