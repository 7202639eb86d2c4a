/*
 * Keeps one wrapper per ad unit id around the MAX rewarded ad. Every SDK callback goes to an
 * optional listener that can be replaced, and the displayed, hidden, clicked, rewarded and
 * revenue-paid events also go to AdRevenueTracker. Instances come only from getInstance, which
 * caches them in a static map. Everyone using the same unit id therefore shares one SDK ad and one
 * listener slot. The call order is load, then isReady, then show or showForPlacement.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import app.crypto.XorCipher;

public class RewardedAd {
    private final MaxRewardedAd ad;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Keyed by ad unit id. Entries are never removed, so a wrapper lives as long as the process.
     */
    private final static Map<String, RewardedAd> instances = new HashMap<>();

    private RewardedAd(String adUnitId, Activity activity) {
        ad = MaxRewardedAd.getInstance(adUnitId , activity);
        ad.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The listener field is read when the callback fires, so a listener set after
                // construction still gets events. When it is null, the event is only tracked, or
                // dropped if it is not a tracked kind.
                if ( listener != null ) {
                    listener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if ( listener != null ) {
                    listener.onAdDisplayed(ad);
                }

                // Tracking runs after the forward, whether or not a listener is set.
                AdRevenueTracker.trackAdRevenue(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if ( listener != null ) {
                    listener.onAdHidden(ad);
                }
                AdRevenueTracker.trackAdRevenue(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if ( listener != null ) {
                    listener.onAdClicked(ad);
                }
                AdRevenueTracker.trackAdRevenue(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""), ad);
            }

            // Load failures, display failures and video start and complete events are forwarded
            // only; they are not tracked.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if ( listener != null ) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if ( listener != null ) {
                    listener.onAdDisplayFailed(ad, error);
                }
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if ( listener != null ) {
                    listener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if ( listener != null ) {
                    listener.onRewardedVideoCompleted(ad);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if ( listener != null ) {
                    listener.onUserRewarded(ad, reward);
                }
                AdRevenueTracker.trackAdRevenue(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""), ad);
            }
        });

        // Revenue events have their own listener slot, filled by setRevenueListener.
        ad.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if ( revenueListener != null ) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdRevenueTracker.trackAdRevenue(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""), ad);
            }
        });
    }

    public boolean isReady() {
        return ad.isReady();
    }

    /**
     * The activity is used only the first time an id is seen. Example: getInstance("a", act1) and
     * then getInstance("a", act2) both return the wrapper built with act1.
     */
    public static RewardedAd getInstance(String adUnitId, Activity activity) {
        RewardedAd instance = instances.get(adUnitId);

        if (instance != null) {
            return instance;
        } else {
            instance = new RewardedAd(adUnitId,activity);
            instances.put(adUnitId, instance);
            return instance;
        }
    }

    public void load() {
        ad.loadAd();
    }

    public void show(){
        ad.showAd();
    }

    public void showForPlacement(String placement) {
        ad.showAd(placement);
    }

    /**
     * Replaces any earlier listener. DefaultRewardedAd installs its own listener here, so another
     * caller that sets one on the same unit id displaces it.
     */
    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
