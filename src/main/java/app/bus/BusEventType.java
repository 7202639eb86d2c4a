/*
 * Names the kinds of message that subscribers can register for on the legacy EventBus.
 */
package app.bus;

/** What the legacy SDK path posts on {@link EventBus}. */
public enum BusEventType {
    START,
    CONFIG_UPDATE,
    MESSAGE,
    RESUME,
    PAUSE,
    PERMISSION_STATUS
}
