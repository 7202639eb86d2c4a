// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads), which can't be had here:
// what its interstitial and rewarded ads share.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final String adUnitId;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final boolean fills = StandInAd.fills();
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    loaded = new StandInAd(adUnitId);
                    if (listener != null) {
                        listener.onAdLoaded(loaded);
                    }
                } else if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, StandInAd.error("No Fill"));
                }
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        showAd(null);
    }

    /** Shows the loaded ad: displayed, revenue paid, the reward steps of a rewarded ad, then hidden. */
    public void showAd(String placement) {
        // The placement is ignored in this stub, whereas MAX records it with the impression.
        final MaxAd ad = loaded;
        loaded = null;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdDisplayFailed(new StandInAd(adUnitId), StandInAd.error("Ad not ready"));
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onWatched(ad);
                // Hidden follows display at once here, where a real ad stays up until the user
                // closes it.
                listener.onAdHidden(ad);
            }
        });
    }

    void onWatched(MaxAd ad) {
    }
}
