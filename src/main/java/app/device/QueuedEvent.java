/*
 * One buffered event: its name and payload, plus upload bookkeeping that EventQueue changes on
 * each attempt.
 */
package app.device;

import app.payload.Payload;

class QueuedEvent {
    private String eventName;
    private Payload payload;
    /**
     * 0 means not yet numbered; sendEvents assigns the next id above lastServerId, and the requeue
     * paths set it back to 0.
     */
    private long eventId = 0L;
    /**
     * Incremented on each send attempt; applyServerResponse requeues a rejected event only when
     * this is 1.
     */
    private int sendCount = 0;
    /**
     * Set once at construction, in seconds, and sent unchanged on every retry.
     */
    private int createdAtSeconds = ReportUtils.currentTimeSeconds();

    QueuedEvent(String eventName, Payload payload) {
        this.eventName = eventName;
        this.payload = payload;
    }

    long getEventId() {
        return eventId;
    }

    Payload getPayload() {
        return payload;
    }

    String getEventName() {
        return eventName;
    }

    public int getSendCount() {
        return sendCount;
    }

    int getCreatedAtSeconds() {
        return createdAtSeconds;
    }

    void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
