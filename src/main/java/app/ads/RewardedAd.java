/*
 * Rewarded ad base that leaves loading and showing to subclasses, holds one listener and gates
 * showing on FallbackTracker's counters.
 */
package app.ads;

import android.content.Context;

import app.crypto.XorCipher;

public abstract class RewardedAd extends FallbackTracker {

    private RewardedAdListener listener;
    private static String keyPrefix = XorCipher.xorDecodeToString(new byte[]{}, "");

    public RewardedAd(Context context, String adId) {
        super(context, adId);
        setSubKey(XorCipher.xorDecodeToString(new byte[]{}, ""));
    }

    public abstract void showAd(String placement);

    public abstract boolean isLoaded();

    @Override
    String getKey() {
        // Per-ad-id key; keyPrefix is static, so it is already set when the superclass constructor
        // calls this.
        return keyPrefix + adId;
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public boolean canShow() {
        return isLoaded() && !isCapReached();
    }

    public RewardedAdListener getRewardListener() {
        // Returns the same listener as getListener().
        return listener;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }
}
