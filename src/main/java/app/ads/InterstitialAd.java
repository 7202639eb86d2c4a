/*
 * Interstitial ad base that leaves loading and showing to subclasses and gates showing on
 * FallbackTracker's counters.
 */
package app.ads;

import android.content.Context;

import app.crypto.XorCipher;

public abstract class InterstitialAd extends FallbackTracker {

    private InterstitialAdListener listener;
    private static String keyPrefix = XorCipher.xorDecodeToString(new byte[]{}, "");

    public InterstitialAd(Context context, String adId) {
        super(context, adId);
        setSubKey(XorCipher.xorDecodeToString(new byte[]{}, ""));
    }

    public abstract void showAd(String placement);

    public abstract boolean isLoaded();

    @Override
    String getKey() {
        // The show count is stored per ad id, under a static prefix followed by adId.
        return keyPrefix + adId;
    }

    public InterstitialAdListener getListener() {
        return listener;
    }

    public boolean canShow() {
        // Showable only when loaded and neither count cap is reached.
        return isLoaded() && !isCapReached();
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }


}
