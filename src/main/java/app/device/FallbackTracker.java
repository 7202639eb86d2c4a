/*
 * Implements Tracker with empty bodies: every call returns at once, and enqueued events are
 * dropped.
 */
package app.device;

import app.payload.Payload;

// The tracker used without a matching uid: it sends nothing
class FallbackTracker implements Tracker {

    @Override
    public void enqueue(String eventName, Payload payload, boolean immediate) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void resetRetries() {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void scheduleFlush() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void startSession() {
    }
}
