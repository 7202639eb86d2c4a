/*
 * Keeps a server-supplied catalog of billing SKUs, registers it with BillingApi, and reports
 * purchase outcomes and server-pushed actions back through EventReporter and CallbackRouter. A
 * REQUEST_CONFIG bus message starts requestRemoteConfig, whose response reaches applyConfig; that
 * stores the catalog, hands two SKU arrays to BillingApi, queries purchases and resends pending
 * link requests. BillingApi then calls back onReady, onPurchase and onPurchaseFinished, which turn
 * into price lists, trackEvent and queueRequest. CONFIG_UPDATE events carry either one action or a
 * list of expiring entries, and RESUME prunes entries that have expired. Pending link targets move
 * to and from internal storage through persistState and restoreState, and a stored id set stops
 * submitId from reporting the same id twice.
 */
package app.config3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.EventReporter;
import app.billing.BillingApi;
import app.billing.BillingListener;
import app.bridge.CallbackRouter;
import app.config.RemoteConfigHolder;
import app.crypto.XorCipher;
import app.device.TrackerFacade;
import app.model.DetailResponse;
import app.model.ErrorResponse;
import app.model.ListResponse;
import app.model.ResultEnvelope;
import app.model.TimedResponse;
import app.session3.LegacyEventFlusher;
import app.storage.AppIdentity;
import app.util.AppHelper;
import app.util.DebugFlags;

import billing.ExpiryInfo;
import billing.LinkInfo;
import billing.MediaInfo;
import billing.PurchaseRequest;
import billing.TimeRecord;

import callbacks.ResponseCallback;

import com.appsflyer.AppGlobals;
import com.appsflyer.GameItem;
import com.appsflyer.GameProduct;
import com.appsflyer.DebugLogger;
import com.appsflyer.JsonMapper;
import com.appsflyer.OwnedItem;

import app.bus.BusEventType;
import app.bus.EventBus;
import app.bus.EventListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import responses.ActionResponse;
import responses.ExpiryResponse;

/**
 * Implements both listener interfaces so one shared object receives billing callbacks and bus
 * events; registerListeners must run before either kind of callback can arrive.
 */
public class RemoteConfigManager implements BillingListener, EventListener {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RemoteConfigManager instance;

    /**
     * Filled once by the static block and used as the tag for most log calls in this class.
     */
    private static String logTag =  "";
    private final boolean enabled;
    /**
     * Latest catalog accepted by applyConfig; null until the first successful response, and while
     * null both findIdForKey and onReady return early.
     */
    private ResultEnvelope.Catalog config;
    /**
     * Link targets keyed by the id field read from their url JSON, waiting for a successful server
     * reply; entries leave on success, on a type 3 action, on retry, or when persistState saves
     * them.
     */
    private final Map<String, LinkInfo.LinkTarget> pendingRequests;

    /**
     * Entries whose expiry time had not passed when scheduled; removeExpired drops them as time
     * passes, and scheduleEntry guards additions with a lock on this list.
     */
    private final List<ExpiryResponse.ExpiryEntry> expiringEntries;
    /**
     * Every entry received through handleEventList, keyed by its key; trackEvent consults it to
     * decide whether a purchase needs reporting.
     */
    private final Map<String, ExpiryResponse.ExpiryEntry> entriesByKey;

    static {
        byte [] fe = new byte[]{};
        logTag = XorCipher.xorDecodeToString(fe, "");
    }

    /**
     * Starts with no catalog and empty collections; restoreState, applyConfig and bus events fill
     * them later.
     */
    public RemoteConfigManager() {
        this.enabled = false;
        pendingRequests = new HashMap<>();
        expiringEntries = new LinkedList<>();
        entriesByKey = new HashMap<>();
    }

    /**
     * A nonzero code logs the message and keeps the previous catalog, and null data also leaves it
     * unchanged. Each SKU array is aligned index by index with its counter list, so recent
     * counters with badges s0, none, s2 give {s0, null, s2}.
     */
    private void applyConfig(String response) {
        ResultEnvelope envelope = JsonMapper.getInstance().fromJson(response, ResultEnvelope.class);
        if (envelope.code != 0) {
            Log.e(logTag, envelope.message);
            return;
        }
        if (envelope.data == null) {
            return;
        }
        // The catalog is replaced before the billing calls below, so lookups triggered by them
        // already see the new lists.
        this.config = envelope.data;
        List<ResultEnvelope.Counter> recent = envelope.data.recent;
        List<ResultEnvelope.Counter> featured = envelope.data.featured;
        String[] recentSkus = null;
        String[] featuredSkus = null;
        if (recent != null && recent.size() > 0) {
            recentSkus = new String[recent.size()];
            for (int i = 0; i < recent.size(); i++) {
                ResultEnvelope.Counter counter = recent.get(i);
                if (counter.badge != null) {
                    recentSkus[i] = counter.badge.text;
                }
            }
        }
        if (featured != null && featured.size() > 0) {
            featuredSkus = new String[featured.size()];
            for (int i = 0; i < featured.size(); i++) {
                ResultEnvelope.Counter counter = featured.get(i);
                if (counter.badge != null) {
                    featuredSkus[i] = counter.badge.text;
                }
            }
        }
        // The version payload and SKUs are sent only when at least one list was non-empty;
        // purchase query and retry below run either way.
        if (recentSkus != null || featuredSkus != null) {
            BillingApi.setPayload("" + RemoteConfigHolder.getInstance().getConfigVersion());
            BillingApi.setSkus(recentSkus, featuredSkus);
        }
        BillingApi.queryPurchases();
        // Resends link targets restored from storage or left from earlier failures once a fresh
        // catalog has arrived.
        retryPending();
    }

    /**
     * Reads the stored id set as JSON from internal storage; a null parse result or any exception,
     * such as a missing file, yields an empty set, meaning no id has been reported yet.
     */
    private HashSet<String> loadIdSet() {
        try {
            byte [] k = new byte[]{};
            String content = AppHelper.readInternalFile(AppGlobals.getApplication(), XorCipher.xorDecodeToString(k, ""), true);
            HashSet<String> list = JsonMapper.getInstance().fromJson(content, new TypeToken<Set<String>>() {
            }.getType());
            if (list == null) {
                list = new HashSet<>();
            }
            return list;
        } catch (Exception e) {
        }
        return new HashSet<>();
    }

    /**
     * Asks the server for the catalog with two fixed SKU strings; the reply body in response.name
     * reaches applyConfig only when non-empty.
     */
    private void requestRemoteConfig() {
        PurchaseRequest req = new PurchaseRequest();
        List<String> list = new LinkedList<>();
        byte [] e = new byte[]{};
        list.add(XorCipher.xorDecodeToString(e, ""));
        byte [] i = new byte[]{};
        list.add(XorCipher.xorDecodeToString(i, ""));
        req.skus = list;
        byte [] db = new byte[]{};
        EventReporter.getInstance().sendRequestOnline(XorCipher.xorDecodeToString(db, ""), req, new ResponseCallback() {
            @Override
            public void onResponse(AppIdentity response) {
                if (!TextUtils.isEmpty(response.name)) {
                    applyConfig(response.name);
                }
            }
        });
    }

    /**
     * Does nothing; nothing in this class is reset.
     */
    public void onReset() {

    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Merges previously saved pending link targets back into memory.
     */
    public void restoreState(Activity context) {
        restorePendingRequests();
    }

    /**
     * Writes pending link targets to storage and, if that works, empties the in-memory map.
     */
    public void persistState(Activity context) {
        savePendingRequests();
    }

    /**
     * BillingApi receives this object as its listener. START is subscribed too, but onEvent has no
     * case for it, so it falls to the default branch.
     */
    public void registerListeners(Activity context) {
        BillingApi.initialize(context, this);
        EventBus.getInstance().subscribe(this, BusEventType.START);
        EventBus.getInstance().subscribe(this, BusEventType.CONFIG_UPDATE);
        EventBus.getInstance().subscribe(this, BusEventType.MESSAGE);
        EventBus.getInstance().subscribe(this, BusEventType.RESUME);
    }

    @Override
    public void onEvent(BusEventType eventType, Object value) {
        switch (eventType) {
            case RESUME:
                removeExpired();
                break;
            case CONFIG_UPDATE:
                // The payload is expected to be an AppIdentity whose version field picks the
                // handler and whose name field carries the JSON body; a wrong type, a null version
                // or a parse failure is caught here, printed and passed on with the exception
                // message.
                AppIdentity response = (AppIdentity) value;
                try {
                    String type = response.version;
                    byte [] ca = new byte[]{};
                    byte [] vu = new byte[]{};
                    if (type.equals(XorCipher.xorDecodeToString(ca, ""))) {
                        dispatchEvent(response.name);
                    } else if (type.equals(XorCipher.xorDecodeToString(vu, ""))) {
                        handleEventList(response.name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    byte [] ex = new byte[]{};
                    com.appsflyer.a_2.a(XorCipher.xorDecodeToString(ex, "") + e.getMessage());
                }
                break;
            case MESSAGE:
                // MESSAGE events carry a LegacyEventFlusher.MessageType; only one value of it
                // starts work, in onMessageType.
                onMessageType((LegacyEventFlusher.MessageType) value);
                break;
            default:
                break;
        }
    }


    /**
     * Only reports whether billing is ready; no state of this class is involved.
     */
    public boolean isTracking() {
        return BillingApi.isBillingReady();
    }

    /**
     * Passes check as true so an id already in the stored set is not reported again.
     */
    public void submitId(String id) {
        reportOnce(id, true);
    }

    /**
     * The id must parse as a non-negative long: "12345" is sent as expiresAt 12345, while "abc"
     * stays -1 and "-5" is negative, so both only log and return. With check false the stored set
     * is ignored but the id is still added.
     */
    private void reportOnce(String packageName, boolean check) {
        HashSet<String> ids = loadIdSet();
        if (check && ids.contains(packageName)) {
            return;
        }
        long id = -1;
        try {
            id = Long.parseLong(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0) {
            byte [] ck = new byte[]{};
            Log.e(logTag, XorCipher.xorDecodeToString(ck, ""));
            return;
        }
        // The id is recorded before the request is sent, so a failed network call is not retried
        // by a later submitId with the same id.
        ids.add(packageName);
        saveIdSet(ids);
        ExpiryInfo record = new ExpiryInfo();
        record.expiresAt = id;
        byte [] db = new byte[]{};
        // Only a nonzero response code has an effect, logging the server message; a success
        // response is otherwise ignored.
        EventReporter.getInstance().sendRequestOnline(XorCipher.xorDecodeToString(db, ""), record, new ResponseCallback() {
            @Override
            public void onResponse(AppIdentity response) {
                if (!TextUtils.isEmpty(response.name)) {
                    ListResponse listResponse = JsonMapper.getInstance().fromJson(response.name, ListResponse.class);
                    if (listResponse.code != 0) {
                        byte [] t = new byte[]{};
                        Log.e(XorCipher.xorDecodeToString(t, ""), listResponse.message);
                    }
                }
            }
        });
    }

    /**
     * Stores the set as JSON in internal storage; any write or serialization error is ignored,
     * leaving the previous file.
     */
    private void saveIdSet(HashSet<String> ids) {
        try {
            String content = JsonMapper.getInstance().toJson(ids);
            byte [] k = new byte[]{};
            AppHelper.writeInternalFile(AppGlobals.getApplication(), XorCipher.xorDecodeToString(k, ""), content, true);
        } catch (Exception e) {
        }
    }

    /**
     * Type 1 forwards one GameItem built from the payload unless its id is already in the stored
     * set; type 3 removes a pending link target named by the detail content; every other type is
     * ignored.
     */
    private void dispatchEvent(String response) {
        ActionResponse resp = JsonMapper.getInstance().fromJson(response, ActionResponse.class);
        switch (resp.type) {
            case 1:
                byte [] sw = new byte[]{};
                XorCipher.xorDecodeToString(sw, "");
                List<GameItem> list = new LinkedList<>();
                HashSet<String> params = loadIdSet();
                // The numeric id is turned into a string because the stored set holds strings, as
                // written by reportOnce.
                if (params.contains("" + resp.id)) {
                    byte [] se = new byte[]{};
                    String error = XorCipher.xorDecodeToString(se, "") + resp.id;
                    byte [] bk = new byte[]{};
                    com.appsflyer.a_2.a(XorCipher.xorDecodeToString(bk, "") + resp.id);
                    return;
                }
                GameItem item = new GameItem();
                item.a = resp.payload.name;
                item.b = "" + resp.id;
                list.add(item);
                byte [] dfe = new byte[]{};
                XorCipher.xorDecodeToString(dfe, "");
                CallbackRouter.getInstance().logItems(list);
                break;
            case 3:
                byte [] qq = new byte[]{};
                XorCipher.xorDecodeToString(qq, "");
                try {
                    // The detail content is serialized back to JSON so org.json can read one
                    // field; if that field is absent optString returns an empty string, and
                    // removing a missing key changes nothing.
                    String contentJson = JsonMapper.getInstance().toJson(resp.payload.detail.content);
                    JSONObject object = new JSONObject(contentJson);
                    byte [] tt = new byte[]{};
                    String id = object.optString(XorCipher.xorDecodeToString(tt, ""));
                    if (pendingRequests != null) {
                        pendingRequests.remove(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                byte [] nk = new byte[]{};
                String message = XorCipher.xorDecodeToString(nk, "") + resp.type;
                break;
        }
    }

    /**
     * Parses the event as JSON and looks up its id in entriesByKey; an entry that has not expired
     * is rescheduled and nothing is sent. A parse failure, a missing id or an expired entry falls
     * through to the counted network report.
     */
    private void trackEvent(String eventName) {
        byte [] uu = new byte[]{};
        XorCipher.xorDecodeToString(uu, "");
        byte [] dm = new byte[]{};
        DebugFlags.logDebugMessage(logTag, XorCipher.xorDecodeToString(dm, "") + eventName);
        try {
            JSONObject object = new JSONObject(eventName);
            byte [] p = new byte[]{};
            String id = object.getString(XorCipher.xorDecodeToString(p, ""));
            if (entriesByKey != null && !entriesByKey.isEmpty()) {
                ExpiryResponse.ExpiryEntry entry = entriesByKey.get(id);
                // With expiresAt 500 and elapsed time 400 the entry is reused and the method
                // returns; at elapsed 600 the purchase is reported. Equal times count as not
                // expired.
                if (entry != null && entry.expiresAt >= SessionTimer.getInstance().getElapsedTime()) {
                    byte [] ee = new byte[]{};
                    XorCipher.xorDecodeToString(ee, "");
                    scheduleEntry(entry);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte [] o = new byte[]{};
        String id = XorCipher.xorDecodeToString(o, "");
        // Counts the attempt before sending; a second counter fires if the request was handed off,
        // and a third on a zero response code.
        TrackerFacade.trackIntEvent(id, 1, true);
        MediaInfo request = new MediaInfo();
        request.mediaUrl = new MediaInfo.MediaUrl();
        request.mediaUrl.value = eventName;
        byte [] o1 = new byte[]{};
        boolean sent = EventReporter.getInstance().sendRequestOnline(XorCipher.xorDecodeToString(o1, ""), request, new ResponseCallback() {
            @Override
            public void onResponse(AppIdentity response) {
                if (!TextUtils.isEmpty(response.name)) {
                    DetailResponse r = JsonMapper.getInstance().fromJson(response.name, DetailResponse.class);
                    if (r.code != 0) {
                        byte [] i = new byte[]{};
                        String id = XorCipher.xorDecodeToString(i, "");
                        Log.e(id, r.message);
                    } else {
                        byte [] j = new byte[]{};
                        String id = XorCipher.xorDecodeToString(j, "");
                        TrackerFacade.trackIntEvent(id, 1, true);
                    }
                }
            }
        });
        if (sent) {
            byte [] o2 = new byte[]{};
            String sentEventId = XorCipher.xorDecodeToString(o2, "");
            TrackerFacade.trackIntEvent(sentEventId, 1, true);
        }
    }

    /**
     * Ownership picks both the request endpoint and the catalog list: an owned SKU is looked up in
     * featured, any other in recent. The purchase starts only after the server answers with code
     * zero and non-null data.
     */
    public void acknowledge(String sku) {
        boolean value = BillingApi.isOwned(sku);
        byte[] fe = new byte[]{};
        String key = XorCipher.xorDecodeToString(fe, "");
        if (value) {
            fe = new byte[]{};
            key = XorCipher.xorDecodeToString(fe, "");
        }
        // Returns -1 when no catalog is loaded or the SKU is not in the chosen list, which stops
        // the method before any request.
        long id = findIdForKey(sku, value);
        if (id < 0) {
            byte [] ck = new byte[]{};
            Log.e(logTag, XorCipher.xorDecodeToString(ck, ""));
            return;
        }
        TimeRecord record = new TimeRecord();
        record.epochMillis = id;
        EventReporter.getInstance().sendRequestOnline(key, record, new ResponseCallback() {
            @Override
            public void onResponse(AppIdentity response) {
                if (!TextUtils.isEmpty(response.name)) {
                    TimedResponse r = JsonMapper.getInstance().fromJson(response.name, TimedResponse.class);
                    if (r.code != 0) {
                        byte [] t = new byte[]{};
                        Log.e(XorCipher.xorDecodeToString(t, ""), r.message);
                        return;
                    }
                    if (r.data == null) {
                        return;
                    }
                    // Captured sku is the one passed to acknowledge; no purchase starts on an
                    // empty reply body.
                    BillingApi.purchase(sku);
                }
            }
        });
    }

    /**
     * Builds a link target from both urls and the app package name and sends it. When url is JSON
     * with a non-empty id field, the target is kept in pendingRequests under that id until a
     * success reply; a non-JSON url is still sent but is never retried.
     */
    private void queueRequest(String url, String originalUrl) {
        byte [] b = new byte[]{};
        XorCipher.xorDecodeToString(b, "");
        byte [] b2 = new byte[]{};
        String id = XorCipher.xorDecodeToString(b2, "");
        TrackerFacade.trackIntEvent(id, 1, true);
        try {
            LinkInfo.LinkTarget target = new LinkInfo.LinkTarget();
            target.url = url;
            target.title = originalUrl;
            target.label = AppGlobals.getApplication().getPackageName();
            String backupId = null;
            try {
                JSONObject object = new JSONObject(url);
                byte [] ds = new byte[]{};
                backupId = object.optString(XorCipher.xorDecodeToString(ds, ""), "");
                byte [] ts = new byte[]{};
                object.optString(XorCipher.xorDecodeToString(ts, ""), "");
                if (!TextUtils.isEmpty(backupId)) {
                    pendingRequests.put(backupId, target);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinkInfo request = new LinkInfo();
            request.target = target;
            byte [] db = new byte[]{};
            // A final copy is needed so the anonymous callback can capture the id.
            final String finalId = backupId;
            boolean sent = EventReporter.getInstance().sendRequestOnline(XorCipher.xorDecodeToString(db, ""), request, new ResponseCallback() {
                @Override
                public void onResponse(AppIdentity response) {
                    if (!TextUtils.isEmpty(response.name)) {
                        ErrorResponse r = JsonMapper.getInstance().fromJson(response.name, ErrorResponse.class);
                        if (r.code != 0) {
                            byte [] i = new byte[]{};
                            String id = XorCipher.xorDecodeToString(i, "");
                            Log.e(id, r.message);
                            return;
                        }
                        byte [] j = new byte[]{};
                        String id = XorCipher.xorDecodeToString(j, "");
                        TrackerFacade.trackIntEvent(id, 1, true);
                        // Only a success reply clears the entry; an error leaves it for
                        // retryPending or persistState.
                        if (!TextUtils.isEmpty(finalId)) {
                            pendingRequests.remove(finalId);
                        }
                    }
                }
            });
            if (sent) {
                byte [] ia = new byte[]{};
                String sentEventId = XorCipher.xorDecodeToString(ia, "");
                TrackerFacade.trackIntEvent(sentEventId, 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every message type other than REQUEST_CONFIG is ignored.
     */
    private void onMessageType(LegacyEventFlusher.MessageType type) {
        if (type == LegacyEventFlusher.MessageType.REQUEST_CONFIG) {
            requestRemoteConfig();
        }
    }

    /**
     * Linear search for the first counter whose badge text equals sku, returning its count;
     * TextUtils.equals also handles null text. The result is -1 for no catalog, an empty or null
     * list, or no match.
     */
    private long findIdForKey(String sku, boolean isUpgrade) {
        if (config == null) {
            return -1;
        }
        List<ResultEnvelope.Counter> ids = config.recent;
        if (isUpgrade) {
            ids = config.featured;
        }
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                ResultEnvelope.Counter id = ids.get(i);
                if (id.badge != null && TextUtils.equals(id.badge.text, sku)) {
                    return id.count;
                }
            }
        }
        return -1;
    }

    /**
     * Each entry becomes an OwnedItem, is stored by key (a later entry with the same key replaces
     * an earlier one) and is scheduled; the full list is forwarded even if some entries had
     * already expired and were not scheduled.
     */
    private void handleEventList(String response) {
        ExpiryResponse request = JsonMapper.getInstance().fromJson(response, ExpiryResponse.class);
        if (request == null || request.entries == null) {
            return;
        }
        List<OwnedItem> list = new LinkedList<>();
        for (ExpiryResponse.ExpiryEntry key : request.entries) {
            OwnedItem item = new OwnedItem();
            item.a = key.key;
            item.b = key.expiresAt;
            list.add(item);
            entriesByKey.put(key.key, key);
            scheduleEntry(key);
        }
        byte [] tu = new byte[]{};
        XorCipher.xorDecodeToString(tu, "");
        CallbackRouter.getInstance().logRecords(list);
    }

    /**
     * Drops entries whose expiry time is strictly before the elapsed time, so with elapsed 400 an
     * entry at 399 goes and one at 400 stays, matching scheduleEntry. Purchases are queried again
     * only when at least one entry was removed.
     */
    private void removeExpired() {
        try {
            if (expiringEntries.size() <= 0) {
                return;
            }
            Iterator<ExpiryResponse.ExpiryEntry> iterator = expiringEntries.iterator();
            boolean modified = false;
            while (iterator.hasNext()) {
                ExpiryResponse.ExpiryEntry item = iterator.next();
                if (item.expiresAt < SessionTimer.getInstance().getElapsedTime()) {
                    modified = true;
                    iterator.remove();
                }
            }
            if (modified) {
                BillingApi.queryPurchases();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Iterates over a copy because queueRequest may put the same id back into pendingRequests
     * during the loop, which would break iteration over the live map. Each entry is removed first
     * and re-added by queueRequest only if its url still yields an id.
     */
    private void retryPending() {
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            return;
        }
        final Iterator<Map.Entry<String, LinkInfo.LinkTarget>> iterator = new HashMap<String, LinkInfo.LinkTarget>(pendingRequests).entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LinkInfo.LinkTarget> entry = iterator.next();
            pendingRequests.remove(entry.getKey());
            final LinkInfo.LinkTarget item = entry.getValue();
            byte [] a = new byte[]{};
            XorCipher.xorDecodeToString(a, "");
            queueRequest(item.url, item.title);
            iterator.remove();
        }
    }

    /**
     * For each catalog list, keeps only counters with a badge and a non-empty price from
     * BillingApi; recent goes to logEventsBatch and featured to logEvents, and a list with no
     * priced SKUs is still forwarded as an empty list.
     */
    @Override
    public void onReady() {
        if (config == null) {
            return;
        }
        if (config.recent != null) {
            List<GameProduct> list = new LinkedList<>();
            for (ResultEnvelope.Counter item : config.recent) {
                String price = null;
                if (item.badge != null) {
                    price = BillingApi.getSkuPrice(item.badge.text);
                }
                if (TextUtils.isEmpty(price)) {
                    continue;
                }
                GameProduct product = new GameProduct();
                product.a = item.badge.text;
                product.c = price;
                product.d = BillingApi.getSkuType(product.a);
                byte [] f = new byte[]{};
                product.b = XorCipher.xorDecodeToString(f, "");
                list.add(product);
            }
            CallbackRouter.getInstance().logEventsBatch(list);
        }
        if (config.featured != null) {
            List<GameProduct> list = new LinkedList<>();
            for (ResultEnvelope.Counter item : config.featured) {
                String price = null;
                if (item.badge != null) {
                    price = BillingApi.getSkuPrice(item.badge.text);
                }
                if (TextUtils.isEmpty(price)) {
                    continue;
                }
                GameProduct product = new GameProduct();
                product.a = item.badge.text;
                product.c = price;
                product.d = BillingApi.getSkuType(product.a);
                byte [] i = new byte[]{};
                product.b = XorCipher.xorDecodeToString(i, "");
                list.add(product);
            }
            CallbackRouter.getInstance().logEvents(list);
        }
    }

    /**
     * The error reason is ignored.
     */
    @Override
    public void onError(int reason) {

    }

    /**
     * The exception guard keeps a failure in trackEvent from propagating back into the billing
     * library's callback.
     */
    @Override
    public void onPurchase(String eventName) {
        byte [] o = new byte[]{};
        XorCipher.xorDecodeToString(o, "");
        try {
            trackEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completed purchases go straight to queueRequest, which may keep them for retry.
     */
    @Override
    public void onPurchaseFinished(String url, String originalUrl) {
        byte [] o = new byte[]{};
        XorCipher.xorDecodeToString(o, "");
        queueRequest(url, originalUrl);
    }

    /**
     * Merges the saved map into memory with putAll, so a saved target replaces an in-memory one
     * with the same id. An empty file, a null parse or any error leaves the map unchanged.
     */
    private void restorePendingRequests() {
        try {
            byte [] k = new byte[]{};
            String content = AppHelper.readInternalFile(AppGlobals.getApplication(), XorCipher.xorDecodeToString(k, ""), true);
            if (!TextUtils.isEmpty(content)) {
                HashMap<String, LinkInfo.LinkTarget> map = JsonMapper.getInstance().fromJson(content, new TypeToken<HashMap<String, LinkInfo.LinkTarget>>() {
                }.getType());
                if (map != null && !map.isEmpty()) {
                    pendingRequests.putAll(map);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The map is cleared only after a non-empty JSON string was written without an exception, so a
     * failed write keeps the targets in memory for a later retry.
     */
    private void savePendingRequests() {
        try {
            if (pendingRequests != null) {
                String content = JsonMapper.getInstance().toJson(pendingRequests);
                if (!TextUtils.isEmpty(content)) {
                    byte [] k = new byte[]{};
                    AppHelper.writeInternalFile(AppGlobals.getApplication(), XorCipher.xorDecodeToString(k, ""), content, true);
                    pendingRequests.clear();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null record is ignored; an expired record is only logged, never added. trackEvent can
     * schedule the same entry again, so the list may hold it more than once.
     */
    private void scheduleEntry(ExpiryResponse.ExpiryEntry record) {
        if (record == null) {
            return;
        }
        synchronized (expiringEntries) {
            if (record.expiresAt >= SessionTimer.getInstance().getElapsedTime()) {
                expiringEntries.add(record);
                byte [] me = new byte[]{};
                DebugLogger.info(logTag, XorCipher.xorDecodeToString(me, "") + record.key);
            } else {
                byte [] tw = new byte[]{};
                DebugLogger.info(logTag, XorCipher.xorDecodeToString(tw, "") + record.key);
            }
        }
    }
}
