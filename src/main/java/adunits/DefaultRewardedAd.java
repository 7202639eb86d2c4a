/*
 * Wraps the shared per-unit-id ads.RewardedAd inside the app's app.ads.RewardedAd base, which
 * supplies getListener and recordShow. It installs its own listener on that shared wrapper. It
 * reports load success and failure, counts each display, and on hide reports the close and then
 * reloads, so a fresh ad loads after each close. Because the wrapper is cached per unit id, a
 * second DefaultRewardedAd for the same id replaces the first one's listener.
 */
package adunits;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.max.AppUtils;
import app.ads.RewardedAd;

/**
 * A capped rewarded unit over the MAX rewarded ad of its unit id: loads when made and again after each
 * close; {@link #showAd(String)} shows the loaded ad for a placement and the show is counted.
 */
public class DefaultRewardedAd extends RewardedAd {
    private final ads.RewardedAd ad;

    public DefaultRewardedAd(Context context, String adId) {
        super(context, adId);
        // getInstance returns the cached wrapper for adId, which is tied to whichever activity
        // first created it.
        ad = ads.RewardedAd.getInstance(adId, AppUtils.getCurrentActivity());
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (getListener() != null) {
                    getListener().onAdLoaded(DefaultRewardedAd.this);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Load failures reach the listener, but nothing here retries the load.
                if (getListener() != null) {
                    getListener().onAdFailedToLoad(DefaultRewardedAd.this);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                recordShow();
                if (getListener() != null) {
                    getListener().onAdShown(DefaultRewardedAd.this);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (getListener() != null) {
                    getListener().onAdClosed(DefaultRewardedAd.this);
                }
                // Reloading after the close lets isLoaded turn true again for the next show.
                ad.load();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
            }

            // The reward is not passed on by this unit; the wrapper still sends it to
            // AdRevenueTracker.
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
            }
        });
        ad.load();
    }

    @Override
    public boolean isLoaded() {
        return ad.isReady();
    }

    @Override
    public void showAd(String placement) {
        // The placement is handed to the SDK's show call.
        ad.showForPlacement(placement);
    }
}
