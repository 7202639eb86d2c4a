/*
 * Buffers named events in memory and uploads them in batches to a server endpoint whose base URL
 * comes from a stored preference. enqueue appends to pendingEvents and, on every tenth call or on
 * request, posts message 1 to a private HandlerThread; the main-thread flushTask does the same
 * every minute and re-arms itself. On that worker thread flushEvents checks connectivity and
 * report settings, runs an init handshake until it succeeds, then drains pendingEvents and calls
 * sendEvents, which numbers events upward from lastServerId and posts them. A failed batch returns
 * to the queue head, as do events the server rejects on their first send.
 */
package app.device;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.crypto.XorCipher;
import app.payload.Payload;
import net.HttpClient;
import net.TrackerLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQueue implements EventQueueApi {
    private static String logTag;
    private boolean    debugMode;
    private boolean    enabled;
    /**
     * FIFO of events not yet handed to sendEvents, guarded by synchronizing on the list itself
     * because enqueue adds to it without taking lock.
     */
    private final List<QueuedEvent>              pendingEvents;
    private final Map<String, List<QueuedEvent>> eventsByKey;
    private       HandlerThread                  handlerThread;
    private       Handler                        handler;
    private       boolean                        initialized;
    /**
     * Counts enqueue calls since the last size-triggered or forced flush.
     */
    private       int                            eventCounter;
    /**
     * Serializes whole flush batches so the enabled check, the drain and any requeue of one batch
     * never interleave with another.
     */
    private final Object                         lock;
    private final Context                        context;
    /**
     * Posted to the main handler: it asks the worker thread to flush and then schedules itself
     * again, forming a repeating timer.
     */
    private final Runnable flushTask;
    long lastSequence;
    int  retryCount;
    /**
     * Highest event id known so far; it is only ever raised, and newly numbered events continue
     * from it.
     */
    private long lastServerId;
    /**
     * Last timestamp sent with a request; starts at construction time in milliseconds.
     */
    private long lastTimestamp;

    static {
        logTag = "";
        logTag = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    /**
     * Needs AppContext.setAppContext to have run first, since the context is read here and passed
     * to isDebuggable. The worker thread is started before the timer so that flushTask's message
     * finds a handler.
     */
    EventQueue() {
        this.pendingEvents = new LinkedList<>();
        this.enabled = true;
        this.eventsByKey = new HashMap<>();
        this.eventCounter = 0;
        this.lock = new Object();
        this.initialized = false;
        this.flushTask = new Runnable() {
            @Override
            public void run() {
                EventQueue.this.requestFlush();
                EventQueue.this.rescheduleFlush();
            }
        };
        this.debugMode = false;
        this.lastSequence = 0L;
        this.retryCount = 0;
        this.lastTimestamp = System.currentTimeMillis();
        this.lastServerId = 0L;
        this.context = AppContext.getAppContext();
        this.debugMode = DeviceInfo.isDebuggable(this.context);
        this.startHandlerThread();
        this.rescheduleFlush();
        long reportTimestamp = ReportSettings.getReportTimestamp();
        String uid = ReportSettings.getReportUserId();
        // A stored timestamp of 0 passes here, while flushEvents only uploads when it is above 0.
        // The handshake runs synchronously on the constructing thread.
        if (reportTimestamp >= 0L && !TextUtils.isEmpty(uid)) {
            this.requestInit();
        }
    }

    /**
     * Removing first keeps at most one pending copy of flushTask; the delay is 1500 × 40 = 60,000
     * ms, one minute. Handler failures are swallowed.
     */
    private void rescheduleFlush() {
        try {
            AppContext.getMainHandler().removeCallbacks(this.flushTask);
        } catch (Exception e) {
        }

        try {
            AppContext.getMainHandler().postDelayed(this.flushTask, 1500L * 40L);
        } catch (Exception e) {
        }

    }

    /**
     * Handshake: builds a query from the stored timestamp, user id and current time and fetches
     * it. On status 0 it raises lastServerId to the returned id and marks the queue initialized;
     * any other status or a null body is logged through TrackerLogger and initialized stays false,
     * so the next flushEvents tries again. Blocks on network I/O.
     */
    private void requestInit() {
        if (!this.initialized) {
            try {
                String initUrl = buildInitUrl(XorCipher.xorDecodeToString(new byte[]{}, "") + ReportSettings.getReportTimestamp() + XorCipher.xorDecodeToString(new byte[]{}, "") + ReportSettings.getReportUserId() + XorCipher.xorDecodeToString(new byte[]{}, "") + System.currentTimeMillis());
                String body = HttpClient.fetchBody(initUrl);
                if (body != null) {
                    JSONObject response = new JSONObject(body);
                    long status = response.getLong(XorCipher.xorDecodeToString(new byte[]{}, ""));
                    if (status == 0L) {
                        JSONObject data = response.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        long sid = data.getLong(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        this.updateLastServerId(sid);
                        this.initialized = true;
                        // Runs after initialized is set so the resulting message reaches the
                        // upload branch of flushEvents.
                        this.requestFlush();
                        String initMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + sid;
                    } else {
                        String traceMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + status;
                        try {
                            TrackerLogger.logEvent(AppContext.getAppContext(), traceMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String failMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + initUrl;
                    try {
                        TrackerLogger.logEvent(AppContext.getAppContext(), failMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void cancelFlush() {
        try {
            AppContext.getMainHandler().removeCallbacks(this.flushTask);
        } catch (Exception e) {
        }

    }

    /**
     * Runs on the worker thread via message 1. Only logs unless the network is up, a user id is
     * stored and the report timestamp is positive; before initialization it attempts the handshake
     * and sends nothing in that pass.
     */
    private void flushEvents() {
        if (app.util.DeviceInfo.isNetworkConnected(this.context) && !TextUtils.isEmpty(ReportSettings.getReportUserId()) && ReportSettings.getReportTimestamp() > 0L) {
            if (!this.initialized) {
                this.requestInit();
            } else {
                synchronized(this.lock) {
                    if (!this.enabled) {
                        XorCipher.xorDecodeToString(new byte[]{}, "");
                        return;
                    }

                    List workingEvents = null;
                    long timestamp = this.lastTimestamp;
                    String logMsg = "" + timestamp;
                    synchronized(this.pendingEvents) {
                        if (this.pendingEvents.size() == 0) {
                            return;
                        }

                        // Snapshot and clear happen under the list's monitor, so enqueue can keep
                        // adding while the network call below runs.
                        workingEvents = new LinkedList();
                        String batchMsg = "" + this.lastTimestamp;
                        for(QueuedEvent queuedEvent : this.pendingEvents) {
                            workingEvents.add(queuedEvent);
                        }
                        this.pendingEvents.clear();
                    }

                    if (!workingEvents.isEmpty()) {
                        // saved holds the same QueuedEvent objects, whose ids and send counts
                        // sendEvents changes during the attempt.
                        List<QueuedEvent> saved = new LinkedList(workingEvents);
                        boolean sent = this.sendEvents(workingEvents);
                        if (!sent) {
                            // put the failed batch back at the head of the queue with fresh ids
                            for(QueuedEvent queuedEvent : saved) {
                                // A zero id makes the next sendEvents assign a fresh id above
                                // lastServerId, and a reset sendCount lets a later rejection of
                                // this event count as a first attempt again.
                                queuedEvent.setEventId(0L);
                                queuedEvent.setSendCount(0);
                            }
                            synchronized(this.pendingEvents) {
                                // Index 0 keeps the failed batch ahead of events enqueued during
                                // the send, so upload order matches enqueue order.
                                this.pendingEvents.addAll(0, saved);
                            }

                            workingEvents.clear();
                        }
                    }

                }
            }
        } else {
            com.appsflyer.DebugLogger.debug(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
        }

    }

    private long getLastServerId() {
        return this.lastServerId;
    }

    private void startHandlerThread() {
        this.handlerThread = new HandlerThread(XorCipher.xorDecodeToString(new byte[]{}, ""));
        this.handlerThread.start();
        // Handler on the worker looper: code 1 runs flushEvents and every other code is ignored.
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what) {
                    case 1:
                        EventQueue.this.flushEvents();
                    default:
                }
            }
        };
    }

    @Override
    public void scheduleFlush() {
        this.rescheduleFlush();
    }

    public void requestFlush() {
        this.sendFlushMessage(1);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        this.requestFlush();
    }

    @Override
    public void enqueue(String eventKey, Payload payload, boolean flushNow) {
        ++this.eventCounter;
        synchronized(this.pendingEvents) {
            pendingEvents.add(new QueuedEvent(eventKey, payload));
        }
        com.appsflyer.DebugLogger.debug(logTag, XorCipher.xorDecodeToString(new byte[]{}, "") + eventKey);
        // Example: with flushNow false the tenth enqueue since the last reset triggers a flush and
        // sets the counter back to 0; flushNow true flushes at once and also resets it.
        if (eventCounter >= 10 || flushNow) {
            eventCounter = 0;
            requestFlush();
        }

    }

    @Override
    public void resetRetries() {
        this.retryCount = 0;
        this.requestFlush();
    }

    private String buildInitUrl(String url) {
        String path = XorCipher.xorDecodeToString(new byte[]{}, "");
        return this.buildEndpointUrl(path, url);
    }

    /**
     * Removing pending messages with the same code first collapses bursts of requests into one
     * queued flush. handler is set by startHandlerThread, which the constructor runs.
     */
    public void sendFlushMessage(int what) {
        this.handler.removeMessages(what);
        this.handler.sendEmptyMessage(what);
    }

    /**
     * Bumps each event's sendCount, assigns ids to unnumbered events, serializes the batch with
     * the app version data and posts it. Returns true only for a non-null response whose status is
     * 0 and whose data object parses; a JSON error, a null response or any other status returns
     * false, so flushEvents requeues the batch.
     */
    private boolean sendEvents(List<QueuedEvent> events) {
        long timestamp = ReportSettings.getReportTimestamp();
        String versionName = DeviceInfo.getVersionName(AppContext.getAppContext());
        int versionCode = DeviceInfo.getVersionCode(AppContext.getAppContext());
        int sentAtSeconds = ReportUtils.currentTimeSeconds();
        JSONArray eventArray = new JSONArray();
        JSONObject requestBody = new JSONObject();
        String requestUrl;
        String response;
        try {
            Iterator<QueuedEvent> iterator = events.iterator();
            long nextId = this.getLastServerId();
            long eventId = nextId;

            while(iterator.hasNext()) {
                QueuedEvent currentEvent = iterator.next();
                currentEvent.setSendCount(currentEvent.getSendCount() + 1);
                // Example: lastServerId 40 and three events with id 0 get ids 41, 42 and 43,
                // leaving lastServerId at 43; an event that already has an id keeps it.
                if (currentEvent.getEventId() == 0L) {
                    ++nextId;
                    this.updateLastServerId(nextId);
                    currentEvent.setEventId(nextId);
                }

                // After the loop eventId holds the id of the batch's last event, which is sent in
                // the request body.
                eventId = currentEvent.getEventId();
                JSONObject eventWrapper = new JSONObject();
                eventWrapper.put(XorCipher.xorDecodeToString(new byte[]{}, ""), currentEvent.getEventId());
                eventWrapper.put(XorCipher.xorDecodeToString(new byte[]{}, ""), currentEvent.getCreatedAtSeconds());
                eventWrapper.put(XorCipher.xorDecodeToString(new byte[]{}, ""), currentEvent.getEventName());
                eventWrapper.put(XorCipher.xorDecodeToString(new byte[]{}, ""), currentEvent.getPayload().toJson());
                eventArray.put(eventWrapper);
            }

            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), timestamp);
            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), ReportSettings.getReportUserId());
            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), eventId);
            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), sentAtSeconds);
            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), versionName);
            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), versionCode);
            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), eventArray.toString());

            // request timestamps never go backwards, even if the clock does
            ++this.lastTimestamp;
            long nowMillis = System.currentTimeMillis();
            // Example: lastTimestamp 1000 with the clock at 900 sends 1001; with the clock at 5000
            // it sends 5000.
            if (this.lastTimestamp < nowMillis) {
                this.lastTimestamp = nowMillis;
            }

            requestBody.put(XorCipher.xorDecodeToString(new byte[]{}, ""), this.lastTimestamp);
            String sequenceMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + eventId + XorCipher.xorDecodeToString(new byte[]{}, "") + this.lastTimestamp;
            String requestBodyString = requestBody.toString();
            if (com.appsflyer.DebugLogger.isEnabled()) {
                com.appsflyer.DebugLogger.debug(logTag, XorCipher.xorDecodeToString(new byte[]{}, "") + requestBodyString);
            }

            // Passing empty data means the URL carries only the query already present in the
            // configured base URL.
            requestUrl = this.buildRequestUrl("");
            response = HttpClient.postForm(requestUrl, requestBodyString);
            if (com.appsflyer.DebugLogger.isEnabled()) {
                com.appsflyer.DebugLogger.debug(logTag, XorCipher.xorDecodeToString(new byte[]{}, "") + response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // requestUrl is assigned inside the try, and its only catch returns, so it is always set
        // here.
        if (response == null) {
            try {
                TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, "") + requestUrl);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                JSONObject root = new JSONObject(response);
                long status = root.getLong(XorCipher.xorDecodeToString(new byte[]{}, ""));
                if (status != 0L) {
                    return false;
                }

                JSONObject data = root.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
                // The send counts as successful even if applyServerResponse fails partway, since
                // that method catches its own exceptions.
                applyServerResponse(data, events);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads the server's id floor, a serial and a list of problem entries. For each entry with
     * code -1, events in this batch with that id are requeued with id 0 only when this was their
     * first send (sendCount 1); an event rejected on a later send is not requeued and leaves the
     * queue. A missing key throws before lastServerId is updated, and nothing is requeued.
     */
    private void applyServerResponse(JSONObject data, List<QueuedEvent> events) {
        try {
            long since = data.getLong(XorCipher.xorDecodeToString(new byte[]{}, ""));
            String serial = data.getString(XorCipher.xorDecodeToString(new byte[]{}, ""));
            JSONArray problems = data.getJSONArray(XorCipher.xorDecodeToString(new byte[]{}, ""));
            LinkedList<QueuedEvent> retryEvents = new LinkedList<>();
            if (problems != null && problems.length() > 0 && events != null && events.size() > 0) {
                for(int i = 0; i < problems.length(); ++i) {
                    JSONObject problem = problems.getJSONObject(i);
                    long pid = problem.getLong(XorCipher.xorDecodeToString(new byte[]{}, ""));
                    int code = problem.getInt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                    if (code == -1) {
                        String removalMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + pid;
                        Iterator<QueuedEvent> evIterator = events.iterator();

                        while(evIterator.hasNext()) {
                            QueuedEvent entry = evIterator.next();
                            if (entry.getEventId() == pid) {
                                String sendMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + pid + XorCipher.xorDecodeToString(new byte[]{}, "") + entry.getSendCount();
                                // rejected on its first attempt: queue it again
                                if (entry.getSendCount() == 1) {
                                    entry.setEventId(0L);
                                    retryEvents.add(entry);
                                }
                            }
                        }
                    }
                }
            }

            // Done after the loop; a floor at or below the current lastServerId is ignored by
            // updateLastServerId.
            this.updateLastServerId(since);
            if (!retryEvents.isEmpty()) {
                synchronized(this.pendingEvents) {
                    this.pendingEvents.addAll(0, retryEvents);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every numbered event whose id is at or below lastId and keeps events with id 0.
     * Example: lastId 42 removes ids 41 and 42 and keeps 43 and 0.
     */
    private void removeAcked(List<QueuedEvent> events, int lastId) {
        Iterator<QueuedEvent> iterator = events.iterator();

        while(iterator.hasNext()) {
            QueuedEvent event = iterator.next();
            if (event.getEventId() != 0L && lastId >= event.getEventId()) {
                String msg = XorCipher.xorDecodeToString(new byte[]{}, "") + event.getEventId();
                iterator.remove();
            }
        }
    }

    /**
     * Applies removeAcked to each list and drops map entries whose list becomes empty; a null map
     * is ignored.
     */
    private void removeAckedFromMap(Map<Long, List<QueuedEvent>> map, int lastId) {
        if (map != null) {
            Iterator<Map.Entry<Long, List<QueuedEvent>>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                List<QueuedEvent> list = iterator.next().getValue();
                this.removeAcked(list, lastId);
                if (list.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void flush() {
        this.requestFlush();
    }

    /**
     * Builds scheme, separator, host, the configured path without a trailing slash, endpointName
     * and then the merged query. data replaces the configured query when that query is empty or
     * equals a fixed value; otherwise it is appended after a delimiter. Any exception yields an
     * empty string.
     */
    private String buildEndpointUrl(String endpointName, String data) {
        String result = "";

        try {
            Context context = AppContext.getAppContext();
            String configured = ReportUtils.getStringPref(context, XorCipher.xorDecodeToString(new byte[]{}, ""), "");
            if (com.appsflyer.DebugLogger.isEnabled()) {
                String configuredMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + configured;
            }

            Uri uri = Uri.parse(configured);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(data)) {
                if (TextUtils.isEmpty(query) || TextUtils.equals(query, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                    query = data;
                } else {
                    String delimiter = XorCipher.xorDecodeToString(new byte[]{}, "");
                    query = query + delimiter + data;
                }
            }

            if (com.appsflyer.DebugLogger.isEnabled()) {
                String componentMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + scheme
                        + XorCipher.xorDecodeToString(new byte[]{}, "") + host
                        + XorCipher.xorDecodeToString(new byte[]{}, "") + path
                        + XorCipher.xorDecodeToString(new byte[]{}, "") + query;
            }

            String endpoint = path;
            // Example: a configured path of "/api/" becomes "/api", and endpointName is appended
            // directly after it.
            if (!TextUtils.isEmpty(endpoint) && endpoint.length() > 0 && endpoint.charAt(endpoint.length() - 1) == '/') {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }

            result = scheme + XorCipher.xorDecodeToString(new byte[]{}, "") + host + endpoint + endpointName + (TextUtils.isEmpty(query) ? "" : XorCipher.xorDecodeToString(new byte[]{}, "") + query);
            if (com.appsflyer.DebugLogger.isEnabled()) {
                String finalMsg = XorCipher.xorDecodeToString(new byte[]{}, "") + endpointName + XorCipher.xorDecodeToString(new byte[]{}, "") + result;
            }
        } catch (Exception e) {
        }

        return result;
    }

    private String buildRequestUrl(String data) {
        String path = XorCipher.xorDecodeToString(new byte[]{}, "");
        return this.buildEndpointUrl(path, data);
    }

    /**
     * Only raises the value. Example: at 43 a call with 40 changes nothing and a call with 50
     * raises it to 50.
     */
    private void updateLastServerId(long id) {
        if (this.lastServerId < id) {
            this.lastServerId = id;
        } else {
            XorCipher.xorDecodeToString(new byte[]{}, "");
        }

    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        if (enable) {
            this.requestFlush();
        }

    }
}
