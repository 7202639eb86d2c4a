/*
 * Reports purchases and owned items to a server through ConnectionManager, and keeps retrying
 * delivery until a result arrives. register hooks up billing and subscribes to ROUTE, STATE and
 * DISPATCH events, and onEvent passes each type to its handler. A CONFIG state pushes SKU lists
 * from remote config into BillingApi and re-sends pending entries. A sent entry that carries a key
 * stays in pendingEntries until a routed result with status 200 or -1 removes it. That map is
 * written to internal storage on pause and merged back on resume, and a second stored id set
 * records which sources were already sent.
 */
package app.analytics2;

import android.app.Activity;
import android.text.TextUtils;

import com.appsflyer.GameItem;
import com.appsflyer.DebugLogger;
import com.appsflyer.JsonMapper;
import com.appsflyer.OwnedItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.events.EventCenter;
import app.events.EventListener;
import app.events.EventType;
import app.util.AppHelper;
import app.util.DebugFlags;
import app.session2.ConnectionManager;
import app.session2.EventFlusher;
import app.crypto.XorCipher;
import app.config2.FeatureConfigManager;
import app.config2.RemoteConfig;
import app.config2.SdkConfigHolder;
import app.billing.BillingApi;
import app.billing.BillingListener;
import app.model2.AppConfig;
import app.model2.Preferences;
import com.google.gson.reflect.TypeToken;
import app.device.TrackerFacade;
import yc.Entry;
import yc.Event;
import config.models.AppInfoConfig;
import config.models.DeviceConfig;
import config.models.PlacementConfig;
import app.bridge.CallbackRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance. Its billing callbacks and event-bus handlers share
 * pendingEntries, timedEntries and remoteConfig.
 */
public class EventSyncManager implements EventListener, BillingListener {
    private static String logTag = "";
    /**
     * Holds sessions whose expiry has not passed. touchEntry moves an item to the tail, and
     * removeExpired drops items whose expiry has passed, then asks billing to query purchases
     * again.
     */
    private final List<Preferences.Session> timedEntries = new LinkedList<>();
    /**
     * Stays null until applyConfig finds a layout source. onReady reads it to price both SKU
     * lists, so prices are only reported once config has arrived.
     */
    public AppConfig.Group remoteConfig;
    /**
     * Maps a key parsed from an entry's name JSON to the entry still awaiting a server result.
     * Entries land here when sent, leave on a status 200 or -1 result, and go to disk on pause.
     */
    private Map<String, DeviceConfig> pendingEntries = new HashMap<>();
    private static EventSyncManager instance;

    static {
        logTag = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    /**
     * Overwrites the stored id file with the set as JSON. It returns false on any exception, but
     * current callers ignore the result.
     */
    private boolean saveIdSet(HashSet<String> idSet) {
        try {
            AppHelper.writeInternalFile(com.appsflyer.AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(idSet), true);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a DeviceConfig from the purchase data and the app package name, then sends it. The
     * entry is put into pendingEntries before the send, so it can be retried if no result comes
     * back. A second counter is bumped only when sendEvent returns true. If another entry with the
     * same key is already pending, this one replaces it.
     */
    private void registerEntry(String name, String url) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
        final Entry item = new DeviceConfig();
        ((DeviceConfig.DeviceInfo) item.data).name = name;
        ((DeviceConfig.DeviceInfo) item.data).url = url;
        ((DeviceConfig.DeviceInfo) item.data).description = com.appsflyer.AppGlobals.getApplication().getPackageName();
        // When name is not valid JSON, the entry is still sent but never kept for retry.
        try {
            JSONObject object = new JSONObject(((DeviceConfig.DeviceInfo) item.data).name);
            String sessionKey = object.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(sessionKey)) {
                pendingEntries.put(sessionKey, (DeviceConfig) item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConnectionManager manager = ConnectionManager.getInstance();

        if (manager.sendEvent(item)) {
            TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * Its only visible effect is the counter bumped when the nested status code is 0. Malformed
     * data or missing fields are swallowed silently.
     */
    private void handleStatusEvent(Event event) {
        String statusName = XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            JSONObject object = new JSONObject(event.data);
            if (object.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                JSONObject result = object.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
                if (result.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                    int statusCode = result.getInt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                    statusName = XorCipher.xorDecodeToString(new byte[]{}, "") + statusCode;
                    if (statusCode == 0) {
                        TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
                    }
                }
            } else if (object.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                statusName = XorCipher.xorDecodeToString(new byte[]{}, "") + object.getString(XorCipher.xorDecodeToString(new byte[]{}, ""));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits the configured sessions into owned items, reported as records with expiry times, and
     * unowned sources not yet sent, reported as items. It also prunes the stored id set to sources
     * still present in the config.
     */
    private void dispatchEvents() {
        List<Preferences.Session> items = null;
        if (FeatureConfigManager.getInstance().currentConfig != null &&
                FeatureConfigManager.getInstance().currentConfig.sessions != null) {
            items = FeatureConfigManager.getInstance().currentConfig.sessions;
        }
        if (items != null) {
            if (DebugFlags.isDebugEnabled()) {
                String message = XorCipher.xorDecodeToString(new byte[]{}, "") + JsonMapper.getInstance().toJson(items);
            }
            List<OwnedItem> skus = new LinkedList<>();
            List<GameItem> sourceItems = new LinkedList<>();
            // Comes back empty if the file is missing or unreadable, so in that case every unowned
            // source is reported again.
            HashSet<String> trackedIds = loadIdSet();

            Set<String> allIds = new HashSet<>();
            for (Preferences.Session item : items) {
                if (BillingApi.isOwned(item.key)) {
                    OwnedItem sku = new OwnedItem();
                    sku.a = item.key;
                    // ttlSeconds is in seconds
                    sku.b = item.ttlSeconds * 1000L;
                    skus.add(sku);

                    touchEntry(item);
                } else {
                    // Collected before the tracked-id skip, so sources already sent still survive
                    // the prune below.
                    allIds.add(item.source);
                    if (trackedIds.contains(item.source)) {
                        continue;
                    }
                    GameItem sourceItem = new GameItem();
                    sourceItem.a = item.key;
                    sourceItem.b = item.source;
                    sourceItems.add(sourceItem);
                }
            }

            // Drops stored ids whose source no longer appears in the config. For example, a stored
            // {a, b} with current sources {b, c} becomes {b}.
            Iterator<String> it = trackedIds.iterator();
            while (it.hasNext()) {
                String id = it.next();
                if (!allIds.contains(id)) {
                    it.remove();
                }
            }
            // Written on every dispatch, even when nothing was pruned.
            saveIdSet(trackedIds);

            XorCipher.xorDecodeToString(new byte[]{}, "");
            CallbackRouter.getInstance().logItems(sourceItems);
            CallbackRouter.getInstance().logRecords(skus);
        }
    }

    /**
     * Creates the instance on first call. There is no locking, so this relies on callers using a
     * single thread.
     */
    public static EventSyncManager getInstance() {
        if (instance == null) {
            instance = new EventSyncManager();
        }
        return instance;
    }

    /**
     * Re-sends every pending entry. It iterates over a copy because registerEntry puts entries
     * back into pendingEntries during the loop. Each key is removed first, so an entry whose name
     * still yields the same key ends up pending again, and an entry without one is dropped after
     * this single resend.
     */
    private void retryPendingEntries() {
        if (pendingEntries == null || pendingEntries.isEmpty()) {
            return;
        }
        Map<String, DeviceConfig> pendCopy = new HashMap<>(pendingEntries);

        Iterator<Map.Entry<String, DeviceConfig>> items = pendCopy.entrySet().iterator();
        while (items.hasNext()) {
            Map.Entry<String, DeviceConfig> item = items.next();
            pendingEntries.remove(item.getKey());
            DeviceConfig info = item.getValue();
            XorCipher.xorDecodeToString(new byte[]{}, "");
            registerEntry(((DeviceConfig.DeviceInfo) info.data).name, ((DeviceConfig.DeviceInfo) info.data).url);
            items.remove();
        }
    }

    /**
     * Returns the stored id set, or a new empty set if the file is absent, unparsable or
     * deserializes to null. Callers can therefore add to the result without null checks.
     */
    private HashSet<String> loadIdSet() {
        try {
            String json = AppHelper.readInternalFile(com.appsflyer.AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), true);
            HashSet<String> ids = (HashSet<String>) JsonMapper.getInstance().fromJson(json, new TypeToken<Set<String>>() {
            }.getType());
            if (ids == null) {
                return new HashSet<>();
            }
            return ids;
        } catch (Exception e) {
        }
        return new HashSet<>();
    }

    /**
     * Copies the SKU keys of the primary and secondary lists, in list order, into arrays for
     * BillingApi. A missing list is passed as null.
     */
    private void applyConfig() {
        AppConfig.Payload payload = RemoteConfig.getInstance().getConfig();
        AppConfig.Group items = null;
        if (payload != null && payload.layout != null && payload.layout.source != null) {
            items = payload.layout.source;
            remoteConfig = payload.layout.source;
        }
        if (items != null) {
            String[] primarySkus = null;
            if (items.primary != null) {
                primarySkus = new String[items.primary.size()];
                for (int i = 0; i < items.primary.size(); i++) {
                    AppConfig.Pair item = items.primary.get(i);
                    primarySkus[i] = item.key;
                }
            }
            String[] secondarySkus = null;
            if (items.secondary != null) {
                secondarySkus = new String[items.secondary.size()];
                for (int i = 0; i < items.secondary.size(); i++) {
                    AppConfig.Pair item = items.secondary.get(i);
                    secondarySkus[i] = item.key;
                }
            }
            // The SDK payload is set before the SKU lists. Note that setSkus takes secondary first
            // and primary second.
            BillingApi.setPayload(SdkConfigHolder.getInstance().getSdkConfig().payload);
            BillingApi.setSkus(secondarySkus, primarySkus);
        }

        // Runs even when config has no layout, so every CONFIG state re-queries purchases and
        // retries pending entries.
        BillingApi.queryPurchases();
        retryPendingEntries();
    }

    /**
     * Persists pending entries and then empties the in-memory map, which stays empty until
     * loadCache restores it on resume. If the write throws, the map is kept. An empty map still
     * serializes to non-empty JSON, so the file is overwritten on every pause.
     */
    private void savePendingEntries() {
        try {
            if (pendingEntries != null) {
                String json = JsonMapper.getInstance().toJson(pendingEntries);
                if (!TextUtils.isEmpty(json)) {
                    AppHelper.writeInternalFile(com.appsflyer.AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), json, true);
                    pendingEntries.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends a placement entry for a source at most once. The id is saved only when sendEvent
     * returns true, so a failed send is tried again on the next call.
     */
    public void addTrackedId(String sourceId) {
        HashSet<String> trackedIds = loadIdSet();
        if (trackedIds.contains(sourceId)) {
            return;
        }
        Entry entry = new PlacementConfig();
        ((PlacementConfig.PlacementItem) entry.data).text = sourceId;

        if (ConnectionManager.getInstance().sendEvent(entry)) {
            trackedIds.add(sourceId);
            saveIdSet(trackedIds);
        }
    }

    /**
     * When the expiry in milliseconds is at or after now, remove-then-add moves the item to the
     * tail without creating a duplicate. This relies on the session's equals. Expired items are
     * only logged.
     */
    private void touchEntry(Preferences.Session item) {
        if (item.ttlSeconds * 1000L >= AppSettings.getInstance().now()) {
            timedEntries.remove(item);
            timedEntries.add(item);
            String message = XorCipher.xorDecodeToString(new byte[]{}, "");
            DebugLogger.info(logTag, message + item.key);
        } else {
            String message = XorCipher.xorDecodeToString(new byte[]{}, "");
            DebugLogger.info(logTag, message + item.key);
        }
    }

    @Override
    public void onPurchase(String message) {
        // A purchase is registered unless the config holds a session with the same key whose
        // expiry has not passed. Such a session is only touched instead.
        XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            JSONObject object = new JSONObject(message);
            // getString throws when the field is absent. The catch below then prints it, and
            // nothing is sent.
            String key = object.getString(XorCipher.xorDecodeToString(new byte[]{64, 22, 93, 87, 66, 87, 68, 45, 86}, ""));
            List<Preferences.Session> items = null;
            if (FeatureConfigManager.getInstance().currentConfig != null &&
                    FeatureConfigManager.getInstance().currentConfig.sessions != null) {
                items = FeatureConfigManager.getInstance().currentConfig.sessions;
            }
            if (items == null || items.size() == 0) {
                XorCipher.xorDecodeToString(new byte[]{}, "");
                registerFromJson(object);
            } else {
                Preferences.Session entry = findEntry(key);
                if (entry == null) {
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    registerFromJson(object);
                } else if (entry.ttlSeconds * 1000L < AppSettings.getInstance().now()) {
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    registerFromJson(object);
                } else {
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    touchEntry(entry);
                }
            }
            DebugLogger.info(logTag, XorCipher.xorDecodeToString(new byte[]{}, "") + (items == null || items.size() == 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this before any events are expected. Billing gets this object as its listener, and the
     * three subscriptions drive onEvent.
     */
    public void register(Activity activity) {
        BillingApi.initialize(activity, this);
        EventCenter.getInstance().addListener(this, EventType.ROUTE);
        EventCenter.getInstance().addListener(this, EventType.STATE);
        EventCenter.getInstance().addListener(this, EventType.DISPATCH);
    }

    /**
     * Merges stored pending entries into memory, with stored values replacing in-memory ones that
     * share a key. The file is not cleared, so each resume reloads the same data until the next
     * pause overwrites it.
     */
    private void loadCache() {
        try {
            String data = AppHelper.readInternalFile(com.appsflyer.AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), true);
            if (!TextUtils.isEmpty(data)) {
                HashMap<String, DeviceConfig> cache = (HashMap<String, DeviceConfig>) JsonMapper.getInstance().fromJson(data, new TypeToken<HashMap<String, DeviceConfig>>() {
                }.getType());
                if (cache != null && !cache.isEmpty()) {
                    pendingEntries.putAll(cache);
                }
            }
        } catch (Exception e) {
        }
    }

    private void checkEvent(Event event) {
        try {
            JSONObject object = new JSONObject(event.data);
            object.has(XorCipher.xorDecodeToString(new byte[]{}, ""));
        } catch (JSONException e) {
        }
    }

    /**
     * Scans the configured sessions in order and returns the first whose key matches, or null.
     * TextUtils.equals treats two null keys as equal.
     */
    Preferences.Session findEntry(String key) {
        List<Preferences.Session> items = null;
        if (FeatureConfigManager.getInstance().currentConfig != null &&
                FeatureConfigManager.getInstance().currentConfig.sessions != null) {
            items = FeatureConfigManager.getInstance().currentConfig.sessions;
        }
        if (items == null || items.size() == 0) {
            return null;
        }
        Iterator<Preferences.Session> it = items.iterator();
        while (it.hasNext()) {
            Preferences.Session item = it.next();
            if (TextUtils.equals(item.key, key)) {
                return item;
            }
        }
        return null;
    }

    public boolean isInitialized() {
        return BillingApi.isBillingReady();
    }

    /**
     * A payload that contains the checked field leaves entries alone. Unparsable payloads fall
     * through and still prune expired sessions.
     */
    private void removeExpired(String payload) {
        try {
            JSONObject object = new JSONObject(payload);
            if (object.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException e) {
        }

        boolean hasChanged = false;
        Iterator<Preferences.Session> items = timedEntries.iterator();
        while (items.hasNext()) {
            Preferences.Session item = items.next();
            if (item.ttlSeconds * 1000L < AppSettings.getInstance().now()) {
                hasChanged = true;
                items.remove();
            }
        }
        // Purchases are queried again only when at least one entry expired, which avoids a billing
        // call on every event.
        if (hasChanged) {
            BillingApi.queryPurchases();
        }
    }

    /**
     * Handles a server result for a pending entry. Status 200 bumps a counter and clears the entry
     * by key, and -1 clears it without counting. Any other code leaves it pending so
     * retryPendingEntries resends it.
     */
    private void handleEvent(Event event) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            JSONObject object = new JSONObject(event.data);
            if (object.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                JSONObject result = object.getJSONObject(XorCipher.xorDecodeToString(new byte[]{}, ""));
                if (result.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                    int statusCode = result.getInt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                    if (statusCode == 200) {
                        TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
                        String key = result.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(key)) {
                            String message = XorCipher.xorDecodeToString(new byte[]{}, "") + statusCode;
                            pendingEntries.remove(key);
                        }
                    } else if (statusCode == -1) {
                        String key = result.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
                        if (!TextUtils.isEmpty(key)) {
                            String message = XorCipher.xorDecodeToString(new byte[]{}, "") + statusCode;
                            pendingEntries.remove(key);
                        }
                    } else {
                        String message = XorCipher.xorDecodeToString(new byte[]{}, "") + statusCode;
                    }
                }
            } else if (object.has(XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                String message = XorCipher.xorDecodeToString(new byte[]{}, "") + object.getString(XorCipher.xorDecodeToString(new byte[]{}, ""));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPurchaseFinished(String sku, String payload) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        registerEntry(sku, payload);
    }

    /**
     * Once billing is ready, reports products from both remote SKU lists along with their price
     * and type. SKUs without a price are skipped. Secondary products go through logEventsBatch and
     * primary through logEvents, and nothing is reported while remoteConfig is null.
     */
    @Override
    public void onReady() {
        if (remoteConfig != null) {
            if (remoteConfig.secondary != null) {
                List<com.appsflyer.GameProduct> skus = new LinkedList<>();
                for (AppConfig.Pair item : remoteConfig.secondary) {
                    String price = BillingApi.getSkuPrice(item.key);
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    com.appsflyer.GameProduct sku = new com.appsflyer.GameProduct();
                    sku.a = item.key;
                    sku.c = price;
                    sku.d = BillingApi.getSkuType(sku.a);
                    sku.b = XorCipher.xorDecodeToString(new byte[]{}, "");
                    skus.add(sku);
                }
                CallbackRouter.getInstance().logEventsBatch(skus);
            }
            if (remoteConfig.primary != null) {
                List<com.appsflyer.GameProduct> skus = new LinkedList<>();
                for (AppConfig.Pair item : remoteConfig.primary) {
                    String price = BillingApi.getSkuPrice(item.key);
                    if (TextUtils.isEmpty(price)) {
                        continue;
                    }
                    com.appsflyer.GameProduct sku = new com.appsflyer.GameProduct();
                    sku.a = item.key;
                    sku.c = price;
                    sku.d = BillingApi.getSkuType(sku.a);
                    sku.b = XorCipher.xorDecodeToString(new byte[]{}, "");
                    skus.add(sku);
                }
                CallbackRouter.getInstance().logEvents(skus);
            }
        }
    }

    public void onStop() {
    }

    @Override
    public void onError(int code) {
    }

    /**
     * Restores pending entries saved by onActivityPaused.
     */
    public void onActivityResumed(Activity activity) {
        loadCache();
    }

    /**
     * Only the CONFIG state does anything; every other state is ignored.
     */
    private void handleState(EventFlusher.State eventType) {
        switch (eventType) {
            case CONFIG:
                applyConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an app-info entry built from four optional purchase fields, with missing ones becoming
     * empty strings. Unlike registerEntry, it is never added to pendingEntries, so a failed send
     * is not retried.
     */
    private void registerFromJson(JSONObject data) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
        Entry info = new AppInfoConfig();
        ((AppInfoConfig.AppInfo) info.data).name = data.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
        ((AppInfoConfig.AppInfo) info.data).version = data.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
        ((AppInfoConfig.AppInfo) info.data).bundle = data.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
        ((AppInfoConfig.AppInfo) info.data).source = data.optString(XorCipher.xorDecodeToString(new byte[]{}, ""), "");

        if (ConnectionManager.getInstance().sendEvent(info)) {
            TrackerFacade.trackIntEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), 1, true);
        }
    }

    /**
     * The data object is cast according to the type, so a publisher passing a different class gets
     * a ClassCastException here.
     */
    @Override
    public void onEvent(EventType type, Object data) {
        switch (type) {
            case ROUTE:
                routeEvent((Event) data);
                break;
            case STATE:
                handleState((EventFlusher.State) data);
                break;
            case DISPATCH:
                dispatchEvents();
                break;
            default:
                break;
        }
    }

    // Picks the handler by event name: first by hash, then by exact match.
    private void routeEvent(Event event) {
        // Route numbers are only indices into the second switch. Adding a name needs both a hash
        // case that maps to a number and a route case. Unknown names end at -1 and are ignored.
        String name = event.name;
        int route;
        switch (name.hashCode()) {
            case -2143118239:
                route = name.equals(XorCipher.xorDecodeToString(new byte[]{}, "")) ? 2 : -1;
                break;
            case -181021032:
                route = name.equals(XorCipher.xorDecodeToString(new byte[]{}, "")) ? 0 : -1;
                break;
            case 1055950126:
                route = name.equals(XorCipher.xorDecodeToString(new byte[]{}, "")) ? 1 : -1;
                break;
            case 2058727989:
                route = name.equals(XorCipher.xorDecodeToString(new byte[]{}, "")) ? 3 : -1;
                break;
            default:
                route = -1;
                break;
        }
        switch (route) {
            case 0:
                checkEvent(event);
                break;
            case 1:
                handleStatusEvent(event);
                break;
            case 2:
                removeExpired(event.data);
                break;
            case 3:
                handleEvent(event);
                break;
            default:
                break;
        }
    }

    /**
     * Flushes pending entries to storage, which also empties them in memory until the next resume.
     */
    public void onActivityPaused(Activity activity) {
        savePendingEntries();
    }
}
