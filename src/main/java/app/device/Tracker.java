/*
 * Adds session start and stop to the event queue calls; ActiveTracker and FallbackTracker
 * implement it.
 */
package app.device;

// A tracker: the event queue's calls plus session start and stop
public interface Tracker extends EventQueueApi {
    void stop();
    void startSession();
}
