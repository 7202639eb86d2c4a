/*
 * Manages one shared interstitial ad. A unit ID is set first, loadAd creates and loads the ad for
 * an activity, and showAd shows it when it is ready. Callbacks pass the placement of the latest
 * show to an optional AdEventListener and load the next ad after one is closed. Failed loads or
 * displays are retried with a growing delay, and loads, displays and closes reset the retry
 * counter.
 */
package ads.max;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.XorCipher;

import ads.InterstitialAd;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.appsflyer.AppGlobals;

import java.util.Date;

public class InterstitialAdManager {
    private static String logTag = "";

    static {
        logTag = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    private InterstitialAd interstitialAd;
    /**
     * Wall-clock milliseconds of the latest display or close; stays 0 until an ad has been
     * displayed.
     */
    private long lastShownTime = 0L;
    private AdEventListener listener = null;
    private String adUnitId = "";
    private int retryCount = 0;
    private final static InterstitialAdManager instance = new InterstitialAdManager();
    /**
     * Static and set only in showAd, so every callback reports the placement of the most recent
     * show, or the initial empty value before any show.
     */
    public static String currentPlacement = "";

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public InterstitialAdManager loadAd(Activity activity) {
        createAndLoad(activity);
        return this;
    }

    public void markShown() {
        lastShownTime = new Date().getTime();
    }

    public void showAd(String placement) {
        if (isAdReady(placement)) {
            currentPlacement = placement;
            interstitialAd.showAdWithPlacement(placement);
        }
    }

    public long getLastShownTime() {
        return this.lastShownTime;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * True only when an ad object exists and reports itself ready.
     */
    public boolean isAdReady(String placement) {
        if (interstitialAd == null) {
            return false;
        } else if (interstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    /**
     * Each time the unit-ID and activity checks pass, this builds a fresh InterstitialAd and
     * replaces the field, then registers the callbacks and starts loading.
     */
    private void createAndLoad(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }
        interstitialAd = new InterstitialAd(adUnitId, activity);
        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
                resetRetryCount();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed(currentPlacement);
                }
                markShown();
                resetRetryCount();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Starts loading the next ad as soon as one closes so a later showAd can succeed,
                // then records the close time through markShown.
                resetRetryCount();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (listener != null) {
                    listener.onAdHidden(currentPlacement);
                }
                markShown();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                // A failed load goes back through the backoff, and so does a failed display below.
                scheduleRetry();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "") + error.getAdLoadFailureInfo());
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();
    }

    public InterstitialAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    private void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Reads the field when it runs, so a retry reloads whichever ad is current at that moment and
     * does nothing if none was created.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    // Exponential backoff in seconds, exponent capped at 9
    private void scheduleRetry() {
        if (retryCount > 9) {
            retryCount = 9;
        }
        // The delay is 2^retryCount seconds: 1, 2, 4 and so on up to 512. Once the counter passes
        // 9 it is pulled back to 9 first, so every later retry waits 512 seconds until a reset.
        int second = (int) Math.pow(2, retryCount);
        AppGlobals.getMainHandler().postDelayed(retryRunnable, second * 1000L);
        retryCount++;
    }

    /**
     * Ignores empty or unchanged IDs; otherwise loads with the current foreground activity. If
     * there is none, createAndLoad logs and the previous ad stays in place.
     */
    public InterstitialAdManager setAdUnitIdAndReload(String id) {
        if (TextUtils.isEmpty(id)) {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            return this;
        }

        if (TextUtils.equals(id, adUnitId)) {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            return this;
        }

        adUnitId = id;
        XorCipher.xorDecodeToString(new byte[]{}, "");
        createAndLoad(AppGlobals.getCurrentActivity());
        return this;
    }
}
