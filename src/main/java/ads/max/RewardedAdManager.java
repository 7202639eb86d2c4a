/*
 * Manages one shared rewarded ad. A unit ID is set first, loadAd obtains the ad for an activity
 * and loads it, and showAd shows it for a placement when it is ready. Callbacks pass the current
 * placement to an optional AdEventListener, including a reward notice, load the next ad after one
 * closes, and retry failures with growing delays. lastShownTime tracks an ad that was displayed
 * but not yet hidden, so isAdReady can force a reload when such a display never ends.
 */
package ads.max;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.XorCipher;

import ads.RewardedAd;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.appsflyer.AppGlobals;

public class RewardedAdManager {
    private static String logTag = "";

    static {
        logTag = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    private String adUnitId = "";
    private final static RewardedAdManager instance = new RewardedAdManager();
    private RewardedAd rewardedAd;
    private int retryCount = 0;
    /**
     * Set on display and reset to 0 on hide, so a non-zero value means an ad was displayed and no
     * hide has come in yet.
     */
    private long lastShownTime = 0L;
    private AdEventListener listener = null;
    public static String currentPlacement = "";

    private RewardedAdManager() {

    }

    public RewardedAdManager setAdUnitId(String id) {
        adUnitId = id;
        return this;
    }

    /**
     * Has a side effect when the ad is not ready. Example: an ad displayed at time t and still not
     * hidden at t + 50000 ms gives 50000 > 45000, so one load is issued. Because the timestamp is
     * cleared, later calls issue no more loads until the next display.
     */
    public boolean isAdReady(String placement) {
        if (rewardedAd == null) {
            return false;
        } else if(rewardedAd.isReady()) {
            return true;
        }
        // An ad shown more than 45 seconds ago without being hidden is considered stale; load again
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
            lastShownTime = 0;
            rewardedAd.load();
        }
        return false;
    }

    public void showAd(String placement) {
        if(isAdReady(placement)) {
            currentPlacement = placement;
            rewardedAd.showForPlacement(placement);
        }
    }

    public static RewardedAdManager getInstance() {
        return instance;
    }

    /**
     * All setup sits inside a try block, so an exception from obtaining the ad, registering
     * callbacks or starting the load is printed and goes no further; rewardedAd keeps whatever was
     * assigned before the throw.
     */
    private void createAndLoad(Activity activity) {
        try {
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
            // The listener below is set on whatever object RewardedAd.getInstance returns for this
            // unit ID and activity.
            rewardedAd = RewardedAd.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "") + error.getAdLoadFailureInfo());
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdDisplayed(currentPlacement);
                    }
                    resetRetryCount();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Cleared first so that isAdReady does not treat the closed ad as stale.
                    lastShownTime = 0;
                    if (listener != null) {
                        listener.onAdHidden(currentPlacement);
                    }
                    resetRetryCount();
                    // Rewarded ad is hidden. Pre-load the next ad
                    if (rewardedAd != null) {
                        rewardedAd.load();
                    }
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "") + error.getMessage());
                    if (listener != null) {
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    scheduleRetry();
                }

                // Video start and completion are not forwarded; the reward arrives only through
                // onUserRewarded.
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Rewarded ad was displayed and user should receive the reward
                    if (listener != null) {
                        listener.onAdRewarded(currentPlacement);
                    }
                }
            });
            rewardedAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RewardedAdManager loadAd(Activity activity) {
        createAndLoad(activity);
        return this;
    }

    public RewardedAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Empty or unchanged IDs are ignored; a new ID runs createAndLoad with the current foreground
     * activity, which only logs if there is none.
     */
    public RewardedAdManager setAdUnitIdAndReload(String id) {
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

    private void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Reads the field when it runs, so a retry loads whichever ad is current and does nothing if
     * none exists.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.load();
            }
        }
    };

    // Exponential backoff in seconds, exponent capped at 9
    private void scheduleRetry() {
        if (retryCount > 9) {
            retryCount = 9;
        }
        // The schedule is 2^retryCount seconds: 1, 2, 4 and so on, reaching 512 on the tenth
        // retry. Every later retry also waits 512 seconds until a load, display or hide resets the
        // counter.
        int second = (int) Math.pow(2, retryCount);
        AppGlobals.getMainHandler().postDelayed(retryRunnable, second * 1000L);
        retryCount++;
    }
}
