/*
 * Counts how often an ad has been shown and decides whether a show cap is hit. The constructor
 * loads a count stored through AppHelper under the subclass's getKey(). recordShow() raises it
 * along with an in-memory session count and writes it back. isCapReached() and isNearCap() then
 * test both counts against the limits set by setLimitCount() and setIntervalLimit().
 */
package app.ads;

import android.content.Context;

import app.crypto.XorCipher;
import app.util.AppHelper;

public abstract class FallbackTracker {

    private final String storageKey = XorCipher.xorDecodeToString(new byte[]{}, "");

    private Context context;
    /**
     * intervalLimit caps persistedCount and limitCount caps sessionCount; a value of zero or
     * below, such as the default -1, switches that check off.
     */
    private int intervalLimit = -1;
    private int limitCount = -1;
    /**
     * sessionCount lives only in memory and starts at zero for each instance, while persistedCount
     * survives restarts through the stored value under getKey().
     */
    private int sessionCount = 0;
    private int persistedCount = 0;
    protected String adId = "";
    private String extraInfo = "";
    private String adSource = "";
    private String subKey = "";

    abstract String getKey();

    private void saveCount() {
        AppHelper.putIntPref(context, getKey(), persistedCount);
    }

    public FallbackTracker(Context context, String adId) {
        this.context = context;
        // adId must be set before the read below because subclasses build getKey() from it;
        // getKey() runs inside this constructor, so it can only use state already set, such as a
        // static prefix.
        this.adId = adId;
        persistedCount = AppHelper.getIntPref(context, getKey(), 0);
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdId() {
        return adId;
    }

    protected void setSubKey(String key) {
        this.subKey = key;
    }

    protected void recordShow() {
        sessionCount += 1;
        persistedCount += 1;
        saveCount();
    }

    public String getAdSource() {
        return adSource;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isCapReached() {
        // Example: limitCount 3 with sessionCount 3 gives true, while with limitCount -1 only the
        // persisted count can trip the cap.
        boolean countCapReached = limitCount > 0 && sessionCount >= limitCount;
        boolean intervalCapReached = intervalLimit > 0 && persistedCount >= intervalLimit;
        boolean limitReached = countCapReached || intervalCapReached;
        String debug =
                XorCipher.xorDecodeToString(new byte[]{}, "") + subKey + XorCipher.xorDecodeToString(new byte[]{}, "") + adId
                        + XorCipher.xorDecodeToString(new byte[]{}, "") + limitReached + XorCipher.xorDecodeToString(new byte[]{}, "") + sessionCount
                        + XorCipher.xorDecodeToString(new byte[]{}, "") + limitCount + XorCipher.xorDecodeToString(new byte[]{}, "") + persistedCount
                        + XorCipher.xorDecodeToString(new byte[]{}, "") + intervalLimit;
        return limitReached;
    }


    public void resetCounts() {
        sessionCount = 0;
        persistedCount = 0;
        saveCount();
    }

    /**
     * Clears only the in-memory count; the persisted count and its stored value stay.
     */
    public void resetSessionCount() {
        sessionCount = 0;
    }

    public void setIntervalLimit(int count) {
        this.intervalLimit = count;
    }

    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    public boolean isNearCap() {
        // Trips one show early: with intervalLimit 5, a persistedCount of 4 already gives true
        // while isCapReached() still gives false.
        boolean countNearCap = limitCount > 0 && sessionCount >= (limitCount - 1);
        boolean intervalNearCap = intervalLimit > 0 && persistedCount >= (intervalLimit - 1);
        boolean nearCap = countNearCap || intervalNearCap;
        String debug =
                adId + XorCipher.xorDecodeToString(new byte[]{}, "") + nearCap;
        return nearCap;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }
}
