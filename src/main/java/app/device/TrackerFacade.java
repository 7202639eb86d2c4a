/*
 * Routes app analytics calls into one shared Tracker instance through static entry points.
 * initWithKey stores the application context and key, chooses ActiveTracker or FallbackTracker
 * based on isInitialized, registers a SessionTracker listener and then enqueues its startup
 * events. Most tracking methods check for a tracker, drop events with an empty name, wrap their
 * arguments in a Payload subclass and hand it to enqueue, which forwards to tracker.enqueue with
 * an immediate flag. The deep-link and timestamp methods instead post work to the main handler,
 * persist values through ReportUtils and flush. Until initWithKey has created a tracker, calls
 * only log an error and drop the event, so initialization must come first.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.XorCipher;
import app.licensing.LicenseManager;
import app.payload.CountPayload;
import app.payload.LabelValuePayload;
import app.payload.MapPayload;
import app.payload.NamedValuePayload;
import app.payload.NullPayload;
import app.payload.ObjectPayload;
import app.payload.Payload;
import app.payload.ReportPayload;
import app.payload.StringPairPayload;
import app.payload.TextPairPayload;
import app.session.SessionListener;
import app.session.SessionTracker;
import net.TrackerLogger;

public class TrackerFacade {

    /**
     * Shared by every method here and null until initWithKey builds one. It is assigned only
     * inside initWithKey's null guard, so a second init call keeps the existing tracker.
     */
    private static Tracker tracker = null;
    /**
     * Tag for every Log.e call in this class; the posted runnables read it through getLogTag.
     */
    private static String logTag = XorCipher.xorDecodeToString(new byte[]{}, "");

    /**
     * Uses the stored uid when one exists, otherwise a built-in default key, and then runs the
     * full initWithKey sequence.
     */
    public static void init(Application application) {
        String savedKey = ReportEndpoints.getUid();
        if (TextUtils.isEmpty(savedKey)) {
            savedKey = XorCipher.xorDecodeToString(new byte[]{}, "");
        }


        initWithKey(application, savedKey);
    }

    /**
     * Package-level hook; the session listener registered in initWithKey calls it when a session
     * pauses.
     */
    static void pause() {
        pauseTracking();
    }

    static String getLogTag() {
        return logTag;
    }

    /**
     * Always enqueues with immediate set to true and, unlike trackEventChecked, never asks
     * LicenseManager to verify the pair.
     */
    public static void trackEvent(String event, String value) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + event;

        // A null or empty event name is dropped without logging, after the tracker check has
        // already passed.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new NamedValuePayload(event, value), true);
    }

    /**
     * Depends only on ReportEndpoints' uid comparison, not on whether a tracker exists.
     * initWithKey uses the result to choose the Tracker implementation.
     */
    public static boolean isInitialized() {
        return ReportEndpoints.isUidMatching();
    }

    /**
     * Does nothing before initialization, and nothing here sets the tracker field back to null.
     */
    public static void stop() {
        if (tracker == null) {
            return;
        }


        tracker.stop();
    }

    /**
     * Called only through pause, which the session listener triggers.
     */
    private static void pauseTracking() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }

        tracker.onPause();
    }

    private static void resumeTracking() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        if (tracker == null) {
            return;
        }


        tracker.onResume();
    }
    /**
     * Passes isUniqueDate as false, so the LicenseManager signature check in trackEventChecked
     * still applies.
     */
    public static void trackEventSimple(String event, String value) {
        trackEventChecked(event, value, false);
    }

    /**
     * Validates both arguments before posting, which guarantees url has at least one character
     * when the runnable reads its last character.
     */
    public static void trackDeepLink(String data, String url) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }

        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(url)) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }

        XorCipher.xorDecodeToString(new byte[]{}, "");
        // The saves, flush and logging run later on the main thread, so this method returns before
        // anything is stored.
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                com.appsflyer.DebugLogger.debug(getLogTag(), XorCipher.xorDecodeToString(new byte[]{}, "") + data + XorCipher.xorDecodeToString(new byte[]{}, "") + url);
                // Drop a single trailing slash before storing
                boolean hasTrailingSlash = url.charAt(url.length() - 1) == '/';
                // For example "a/b/" is stored as "a/b", while "a/b//" loses only one slash and
                // becomes "a/b/".
                String cleanUrl = hasTrailingSlash ? url.substring(0, url.length() - 1) : url;
                ReportUtils.saveString(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), cleanUrl);

                // Logs the original url, not the trimmed one that was just saved.
                com.appsflyer.DebugLogger.debug(getLogTag(), XorCipher.xorDecodeToString(new byte[]{}, "") + url);

                ReportUtils.saveString(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), data);
                // Flushes only after both values are persisted, all within the same main-thread
                // task.
                tracker.flush();
                // TrackerLogger failures are caught so they never escape the runnable onto the
                // main looper.
                try {
                    TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Treats payload as JSON text and forwards with flag false; text that fails to parse is
     * dropped inside trackJsonEvent.
     */
    public static void trackEventQuiet(String eventId, String payload) {
        trackJsonEvent(eventId, payload, false);
    }

    public static void trackPlainEvent(String label, String detail) {
        trackNamedEvent(label, detail, false);
    }

    /**
     * Parse errors from the JSONObject constructor are caught and printed, and the event is then
     * discarded with nothing enqueued.
     */
    public static void trackJsonEvent(String label, String jsonText, boolean flag) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            trackJsonObject(label, new JSONObject(jsonText), flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves as the common sink for buildRevenueEvent and the two-argument trackJsonObject, always
     * with isUniqueDate false.
     */
    public static void trackObjectEvent(String category, JSONObject metadata) {
        trackJsonObject(category, metadata, false);
    }

    /**
     * The application context is replaced on every call, but the key, timestamp, tracker, session
     * listener and startup events are set up only while no tracker exists.
     */
    public static void initWithKey(Application application, String key) {
        AppContext.setAppContext(application);

        if (tracker == null) {
            // This must run before isInitialized below, because that check compares against the
            // uid stored here.
            ReportEndpoints.setUid(key);

            String initMessage = XorCipher.xorDecodeToString(new byte[]{}, "") + key;


            // Records the wall-clock time of the first initialization under a preference key.
            ReportUtils.saveLong(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), System.currentTimeMillis());

            // If a tracker constructor throws, the exception is swallowed and tracker stays null.
            // Later calls then log and return, and another initWithKey call would try again.
            try {
                if (isInitialized()) {

                    tracker = new ActiveTracker();
                    String trackerMessage = XorCipher.xorDecodeToString(new byte[]{}, "") + key;
                } else {

                    tracker = new FallbackTracker();
                    String trackerMessage = XorCipher.xorDecodeToString(new byte[]{}, "") + key;
                }

            } catch (Exception e) {
            }

            // Only the session pause, start, end and heartbeat callbacks do work; the activity
            // callbacks are left empty.
            try {
                SessionTracker manager = new SessionTracker();
                manager.start(application, new SessionListener() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onSessionPaused() {
                        pause();
                    }

                    @Override
                    public void onSessionStarted() {
                        // Guarded because tracker stays null when its construction failed above.
                        if (tracker != null) {
                            tracker.startSession();
                        }
                    }

                    @Override
                    public void onSessionEnded(String sessionId, long startedMs, long totalMs) {
                        try {
                            // The cast to int wraps above Integer.MAX_VALUE milliseconds; for
                            // example 2147483648 ms becomes -2147483648.
                            TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), new HashMap(), (int) totalMs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityClosed(String sessionId, long startedMs, String activityName, long activityStartedMs, long totalMs) {
                    }

                    @Override
                    public void onHeartbeat(String sessionId, long startedMs, long lastTickMs, long totalMs) {
                        try {
                            TrackerLogger.logEvent(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), new HashMap(), (int) totalMs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            TrackerLogger.logInfo(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""));
                        } catch (Exception e) {
                        }

                        // Each heartbeat packs the session id, start time, last tick and total
                        // seconds into one JSON object stored under a single map key.
                        try {
                            Map<String, Object> payload = new HashMap();
                            JSONObject json = new JSONObject();
                            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), sessionId);
                            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), startedMs);
                            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), lastTickMs);
                            String secondsKey = XorCipher.xorDecodeToString(new byte[]{}, "");
                            // Converts milliseconds to fractional seconds, for example 90500 ms
                            // becomes 90.5.
                            double seconds = totalMs / 1000.0D;
                            json.put(secondsKey, seconds);
                            payload.put(XorCipher.xorDecodeToString(new byte[]{}, ""), json);
                            // enabled is false, so verifyProperties is skipped for this internally
                            // built map, and metadata true sends it as immediate.
                            trackMapEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), payload, true, false);

                            getLogTag();
                            String secondsMessage = XorCipher.xorDecodeToString(new byte[]{}, "") + seconds;
                        } catch (Exception e) {
                        }
                    }
                });
            } catch (Exception e) {
            }

            try {
                // Double-brace initialization creates an anonymous HashMap subclass holding two
                // fixed entries, tracked with both flags false.
                HashMap payload = new HashMap<String, Object>() {{
                    put(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
                    put(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
                }};

                trackMapEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), payload, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Passing enabled false keeps verifyProperties from ever seeing the null map; the
            // MapPayload receives null as its properties.
            trackMapEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), null, true, false);

            try {
                TrackerLogger.logInfo(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""));
                XorCipher.xorDecodeToString(new byte[]{}, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: tracker present, non-empty event, then the LicenseManager signature.
     * Failing any of them drops the event without enqueueing.
     */
    public static void trackEventChecked(String event, String value, boolean isUniqueDate) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        XorCipher.xorDecodeToString(new byte[]{}, "");

        if (TextUtils.isEmpty(event)) {

            return;
        }


        if (!LicenseManager.getInstance().verifySignature(event, value)) {
            String message = XorCipher.xorDecodeToString(new byte[]{}, "") + event;

            return;
        }

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new StringPairPayload(event, value), isUniqueDate);
    }

    /**
     * Reads ReportSettings' app id, which is a separate call from the ReportEndpoints uid that
     * initWithKey stores.
     */
    public static String getUid() {
        return ReportSettings.getReportAppId();
    }

    /**
     * The argument means stopped, so the tracker receives its negation: true disables tracking and
     * false enables it.
     */
    public static void setTrackingStopped(boolean flag) {
        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + flag;


        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        tracker.setEnabled(!flag);
    }

    /**
     * Sends a NullPayload with immediate set to true, so the event carries only its event name.
     */
    public static void trackLaunch() {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }

        XorCipher.xorDecodeToString(new byte[]{}, "");
        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new NullPayload(), true);
    }

    /**
     * Forwards null for the four optional fields of trackRevenueDetailed.
     */
    public static void trackRevenue(String label, String name, String adUnitId, String result, String context, double revenue) {
        trackRevenueDetailed(label, name, adUnitId, result, context, revenue, null, null, null, null);
    }

    /**
     * The float widens to double exactly, so its binary error becomes visible; 0.1f arrives as
     * 0.10000000149011612.
     */
    public static void trackRevenue(String label, String name, String adUnitId, String result, String context, float revenue) {
        trackRevenueDetailed(label, name, adUnitId, result, context, revenue, null, null, null, null);
    }

    /**
     * Each call produces two events: a JSON object event built by buildRevenueEvent, then a
     * ReportPayload sent through the two-argument enqueue, which means immediate.
     */
    public static void trackRevenueDetailed(String eventId, String status, String adUnitId, String category, String value, double revenue, String name, String state, String networkName, String placement) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        String message = XorCipher.xorDecodeToString(new byte[]{}, "")
                + eventId + XorCipher.xorDecodeToString(new byte[]{}, "") + status
                + XorCipher.xorDecodeToString(new byte[]{}, "") + value
                + XorCipher.xorDecodeToString(new byte[]{}, "") + revenue;

        // Passes status, value, revenue, name, state, networkName and placement into
        // buildRevenueEvent's first seven parameters by position, with null for the last two.
        buildRevenueEvent(status, value, revenue, name, state, networkName, placement, null, null);

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new ReportPayload(eventId, status, adUnitId, category, value, revenue, name, state, networkName, placement));
    }

    public static void trackRevenueFull(String eventId, String status, String adUnitId, String category, String value, double revenue, String name, String state, String networkName, String placement, String id, String klass) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        String message = XorCipher.xorDecodeToString(new byte[]{}, "")
                + eventId + XorCipher.xorDecodeToString(new byte[]{}, "") + status
                + XorCipher.xorDecodeToString(new byte[]{}, "") + value
                + XorCipher.xorDecodeToString(new byte[]{}, "") + revenue
                + XorCipher.xorDecodeToString(new byte[]{}, "") + name
                + XorCipher.xorDecodeToString(new byte[]{}, "") + id;

        // Same as trackRevenueDetailed, but id and klass also fill buildRevenueEvent's last two
        // parameters.
        buildRevenueEvent(status, value, revenue, name, state, networkName, placement, id, klass);

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new ReportPayload(eventId, status, adUnitId, category, value, revenue, name, state, networkName, placement, id, klass));
    }

    /**
     * Parameters are filled by position, so the parameter names here do not match the callers'
     * argument names. Nine fields go into a nested params object inside a wrapper object.
     */
    private static void buildRevenueEvent(String name, String type, double revenue, String category, String label, String networkName, String placement, String id, String context) {
        try {
            JSONObject json = new JSONObject();

            JSONObject params = new JSONObject();
            // Under org.json a null value passed to put removes the key, so optional fields that
            // are null are simply absent.
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), type);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), name);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), category);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), label);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), networkName);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), placement);
            // put with a NaN or infinite revenue throws JSONException, which the catch prints
            // before the event is dropped.
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), revenue);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), id);
            params.put(XorCipher.xorDecodeToString(new byte[]{}, ""), context);

            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), params);
            // Goes through trackObjectEvent and then trackJsonObject, so this event is not marked
            // unique-date.
            trackObjectEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with isUniqueDate false.
     */
    public static void trackIntEvent(String label, int value) {
        trackIntEvent(label, value, false);
    }

    public static void trackIntEvent(String key, int value, boolean isUniqueDate) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + key;

        if (TextUtils.isEmpty(key)) {

            return;
        }


        // Every count event that passes the empty-key check is also reported through
        // reportToAppsFlyer, right after it is enqueued.
        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new CountPayload(key, value), isUniqueDate);
        reportToAppsFlyer(key);
    }

    public static void trackNamedEvent(String label, String name, boolean flag) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + label;

        if (TextUtils.isEmpty(label)) {

            return;
        }

        // Carries the label and detail in a TextPairPayload, using the caller's flag as the
        // immediate argument.
        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new TextPairPayload(label, name), flag);

        // Only labels that end with a fixed suffix are also reported through reportToAppsFlyer.
        if (label.endsWith(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            reportToAppsFlyer(label);
        }
    }

    /**
     * Defaults metadata to false and, through the next overload, enabled to true.
     */
    public static void trackMapEvent(String label, Map<String, Object> name) {
        trackMapEvent(label, name, false);
    }

    public static void trackMapEvent(String category, Map<String, Object> verified, boolean metadata) {
        trackMapEvent(category, verified, metadata, true);
    }

    /**
     * enabled decides whether LicenseManager checks the map. Public callers that use the shorter
     * overloads always get the check, and internal callers in initWithKey turn it off.
     */
    public static void trackMapEvent(String category, Map<String, Object> verified, boolean metadata, boolean enabled) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        XorCipher.xorDecodeToString(new byte[]{}, "");

        if (TextUtils.isEmpty(category)) {

            return;
        }


        if (enabled && !LicenseManager.getInstance().verifyProperties(category, verified)) {
            String message = XorCipher.xorDecodeToString(new byte[]{}, "") + category;

            return;
        }

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new MapPayload(category, verified), metadata);
    }

    /**
     * Wraps the name and, when it is non-null, the metadata in a new object. A null metadata
     * simply leaves that key out.
     */
    public static void trackJsonObject(String name, JSONObject metadata) {
        try {
            JSONObject json = new JSONObject();
            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), name);
            if (metadata != null) {
                json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), metadata);
            }

            trackObjectEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other tracking methods, this does not reject an empty eventId.
     */
    public static void trackJsonObject(String eventId, JSONObject json, boolean isUniqueDate) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        XorCipher.xorDecodeToString(new byte[]{}, "");

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new ObjectPayload(eventId, json), isUniqueDate);
    }

    /**
     * Always immediate, using a LabelValuePayload.
     */
    public static void trackEventValue(String key, String value) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + key;

        if (TextUtils.isEmpty(key)) {

            return;
        }

        enqueue(XorCipher.xorDecodeToString(new byte[]{}, ""), new LabelValuePayload(key, value), true);
    }

    /**
     * Defaults immediate to true and is used by the revenue methods.
     */
    private static void enqueue(String type, Payload payload) {
        enqueue(type, payload, true);
    }

    /**
     * Every enqueue path funnels through here. The repeated null check still covers internal
     * callers such as buildRevenueEvent when the tracker is missing.
     */
    private static void enqueue(String eventName, Payload payload, boolean immediate) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        tracker.enqueue(eventName, payload, immediate);
    }

    public static void trackEventWithTimestamp(long timestamp, String label, String url) {
        if (tracker == null) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        // Rejects a non-positive timestamp and empty strings before posting, which keeps the
        // runnable's last-character read in bounds.
        if (timestamp <= 0 || TextUtils.isEmpty(label) || TextUtils.isEmpty(url)) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }


        XorCipher.xorDecodeToString(new byte[]{}, "");
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                com.appsflyer.DebugLogger.debug(getLogTag(), XorCipher.xorDecodeToString(new byte[]{}, "") + timestamp + XorCipher.xorDecodeToString(new byte[]{}, "") + label + XorCipher.xorDecodeToString(new byte[]{}, "") + url);
                // Drop a single trailing slash, then clean up the address
                boolean hasTrailingSlash = url.charAt(url.length() - 1) == '/';
                // After the trailing slash is removed, two literal String.replace calls run in
                // turn, and each replaces every occurrence.
                String cleanUrl = (hasTrailingSlash ? url.substring(0, url.length() - 1) : url)
                        .replace(XorCipher.xorDecodeToString(new byte[]{}, ""), "")
                        .replace(XorCipher.xorDecodeToString(new byte[]{}, ""),
                        XorCipher.xorDecodeToString(new byte[]{}, ""));

                com.appsflyer.DebugLogger.debug(getLogTag(), XorCipher.xorDecodeToString(new byte[]{}, "") + cleanUrl);


                ReportUtils.saveString(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), cleanUrl);

                // The timestamp is stored twice, as a long and as its decimal string under a
                // separate key, for example 42 and "42".
                ReportUtils.saveLong(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), timestamp);
                ReportUtils.saveString(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), "" + timestamp);
                ReportUtils.saveString(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), label);
                // Flushes only after all four values are saved, inside the same main-thread task.
                tracker.flush();
            }
        });
    }

    public static void setLogEnabled(boolean flag) {
        // Writes the global flag directly, so it works before initialization.
        ReportFlags.enabled = flag;
    }

    public static void saveString(String value) {
        // Shares one preference key with getStoredString. It uses the context that initWithKey
        // sets.
        ReportUtils.saveString(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), value);
    }

    public static String getStoredString() {
        // Returns an empty string when nothing has been saved under that key.
        return ReportUtils.getStringPref(AppContext.getAppContext(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    public static void setOptOutFlag(boolean flag) {

    }

    public static void reset() {

    }

    /**
     * Any exception from the call is caught and printed, so the counting and naming callers
     * continue normally.
     */
    private static void reportToAppsFlyer(String value) {
        try {
            com.appsflyer.b.a(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
