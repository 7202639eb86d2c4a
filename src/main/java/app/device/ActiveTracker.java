/*
 * Forwards each Tracker call to one EventQueue owned by the instance, so two ActiveTrackers never
 * share a queue. stop and startSession have no calls of their own in EventQueue and map to
 * setEnabled(false) and resetRetries.
 */
package app.device;

import app.payload.Payload;

// The tracker that reports: events go to EventQueue, which uploads them in batches
class ActiveTracker implements Tracker {

    private final EventQueue queue = new EventQueue();

    @Override
    public void enqueue(String eventName, Payload payload, boolean immediate) {
        queue.enqueue(eventName, payload, immediate);
    }

    @Override
    public void flush() {
        queue.flush();
    }

    @Override
    public void resetRetries() {
        queue.resetRetries();
    }

    @Override
    public void setEnabled(boolean enabled) {
        queue.setEnabled(enabled);
    }

    @Override
    public void scheduleFlush() {
        queue.scheduleFlush();
    }

    @Override
    public void onResume() {
        queue.onResume();
    }

    @Override
    public void onPause() {
        queue.onPause();
    }

    @Override
    public void stop() {
        // Stopping only disables the queue; a later setEnabled(true) works on the same queue.
        queue.setEnabled(false);
    }

    // a new session starts with a fresh retry count and sends what is queued
    @Override
    public void startSession() {
        queue.resetRetries();
    }
}
