/*
 * The event kinds that listeners can register for on EventCenter.
 */
package app.events;

/** What the new SDK path posts on {@link EventCenter}. */
public enum EventType {
    ROUTE,
    STATE,
    DISPATCH,
    RESUME,
    PAUSE,
    PERMISSION_STATUS
}
