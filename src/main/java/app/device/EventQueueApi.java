/*
 * Contract that EventQueue implements for buffering named events and controlling when they are
 * uploaded.
 */
package app.device;

import app.payload.Payload;

public interface EventQueueApi {
    void enqueue(String eventName, Payload payload, boolean immediate);
    void flush();
    void resetRetries();
    void setEnabled(boolean enabled);
    void scheduleFlush();
    void onResume();
    void onPause();
}
