/*
 * Keeps a per-placement history of cap entries and decides how each batch of placements is loaded.
 * The history is parsed from a stored JSON object mapping each placement to an array of integer
 * counts, and saveCaps writes it back in the same shape. load records the placements and listener,
 * picks a ParallelWaterfall or TimedWaterfall and calls its prepareSlots, which reads getCapCount
 * and addEntry for every placement. Loaders report back through onSlotLoaded and onSlotsExhausted,
 * and only the loader created by the latest load call reaches the listener.
 */
package ad.waterfall;

import androidx.collection.ArrayMap;

import com.appsflyer.AppGlobals;
import com.appsflyer.DebugLogger;

import app.crypto.XorCipher;
import app.util.AppHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ads.AdResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyCapper {
    /**
     * Five minutes; once more than this has passed since lastStartMs, load goes back to the
     * parallel strategy.
     */
    private static final long WINDOW_MS = 300000L;
    /**
     * Each placement keeps at most this many entries; addEntry drops the oldest when an 11th is
     * added.
     */
    private static final int MAX_ENTRIES_PER_KEY = 10;
    private static String TAG = XorCipher.xorDecodeToString(new byte[]{}, "");

    private static FrequencyCapper instance;
    private WaterfallLoader loader;
    /**
     * Set in the constructor and on each later parallel run; the first run does not update it, so
     * the window counts from construction.
     */
    private long lastStartMs = 0L;
    private boolean firstRun = true;
    private final Map<String, List<CapEntry>> capsByKey = new ArrayMap<>();
    private Listener listener;
    /**
     * Read by WaterfallLoader.prepareSlots, so load must assign it before the loader is built.
     */
    String[] placements;

    protected FrequencyCapper() {
        lastStartMs = System.currentTimeMillis();
        loadCaps();
    }

    private void loadCaps() {
        String json = AppHelper.getStringPref(AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");

        // If the stored text is not valid JSON, the exception is caught and the map keeps whatever
        // was parsed before the failure.
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> it = root.keys();
            while (it.hasNext()) {
                String placement = it.next();
                List<CapEntry> list = new LinkedList<>();
                // The list is registered before it is filled, so a placement whose value is not an
                // array still gets an empty list.
                capsByKey.put(placement, list);

                JSONArray array = root.optJSONArray(placement);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++)
                    {
                        CapEntry entry = new CapEntry();
                        // An element that is not an integer is stored as 0.
                        entry.count = array.optInt(i, 0);
                        list.add(entry);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on first call; the constructor restores the saved caps once.
     */
    public static FrequencyCapper getInstance() {
        if (instance == null) {
            instance = new FrequencyCapper();
        }
        return instance;
    }

    /**
     * Sums the stored counts, for example entries 2, 0 and 5 give 7; an unknown placement or null
     * entry adds nothing.
     */
    public int getCapCount(String placement) {
        if (!capsByKey.containsKey(placement)) {
            return 0;
        }

        List<CapEntry> list = capsByKey.get(placement);
        if (list == null) return 0;
        int sum = 0;
        for (CapEntry item : list) {
            if (item == null) continue;
            sum += item.count;
        }
        return sum;
    }

    /**
     * Lists are written in order, so loadCaps rebuilds the same entries, oldest first.
     */
    public void saveCaps() {
        try {
            JSONObject root = new JSONObject();

            for (Map.Entry<String, List<CapEntry>> entry : capsByKey.entrySet()) {
                String key = entry.getKey();
                JSONArray array = new JSONArray();
                List<CapEntry> list = entry.getValue();

                for (CapEntry item : list) {
                    array.put(item.count);
                }

                root.put(key, array);
            }

            AppHelper.storeMetaDataString(AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the placements in parallel on the first run and once {@link #WINDOW_MS} has passed
     * since the last parallel run, otherwise one after another.
     */
    public void load(String[] placements, Listener listener) {
        this.listener = listener;
        this.placements = placements;

        // Example: a first call at 0 min runs in parallel, a call at 2 min runs timed, and a call
        // at 6 min runs in parallel again and resets lastStartMs.
        if (firstRun) {
            firstRun = false;
            loader = new ParallelWaterfall(this);
        } else if (System.currentTimeMillis() - lastStartMs > WINDOW_MS) {
            loader = new ParallelWaterfall(this);
            lastStartMs = System.currentTimeMillis();
        } else {
            loader = new TimedWaterfall(this);
        }

        loader.prepareSlots();
    }

    /**
     * Appends a zero-count entry and returns it so the loader can set its count once the outcome
     * is known; with 10 entries already present, the list grows to 11 and index 0 is removed.
     */
    CapEntry addEntry(String placement) {
        CapEntry entry = new CapEntry();
        List<CapEntry> entries;
        if (!capsByKey.containsKey(placement)) {
            entries = new LinkedList<>();
            capsByKey.put(placement, entries);
        } else {
            entries = capsByKey.get(placement);
        }

        entries.add(entry);

        if (entries.size() > MAX_ENTRIES_PER_KEY) {
            entries.remove(0);
        }

        return entry;
    }

    /**
     * Forwards the winning request to the listener if the sender is the active loader.
     */
    public void onSlotLoaded(WaterfallLoader sender, AdRequest request, AdResult result) {
        // Results from a loader replaced by a later load call are dropped.
        if (loader != sender) return;

        DebugLogger.info(TAG,
                sender.getStrategyName() + XorCipher.xorDecodeToString(new byte[]{}, "") + sender.current.key);

        if (listener != null) listener.onAdLoaded(request, result);
    }

    public void onSlotsExhausted(WaterfallLoader sender) {
        if (loader != sender) return;
        if (listener != null) listener.onAllFailed();
    }

    public void onReset() {}

    public interface Listener {
        void onAllFailed();
        void onAdLoaded(AdRequest request, AdResult result);
    }

    /**
     * One recorded outcome for a placement; its count is summed by getCapCount and decides the
     * slot order on later runs.
     */
    public static class CapEntry {
        public int count;
        public void setCount(int count) { this.count = count; }
    }
}
