// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads.MaxAdView, the banner view), which can't be had here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner: each load (and each refresh while auto refresh is on) fills and pays revenue, or fails. */
public class MaxAdView extends View {
    private static final long REFRESH_MS = 30000L;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh) {
                loadAd();
            }
        }
    };

    /**
     * This view draws nothing, whereas the SDK's banner view shows the ad's creative.
     */
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final boolean fills = StandInAd.fills();
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (fills) {
                    MaxAd ad = new StandInAd(adUnitId);
                    listener.onAdLoaded(ad);
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                } else {
                    listener.onAdLoadFailed(adUnitId, StandInAd.error("No Fill"));
                }
                removeCallbacks(refresh);
                if (autoRefresh) {
                    postDelayed(refresh, REFRESH_MS);
                }
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        removeCallbacks(refresh);
        postDelayed(refresh, REFRESH_MS);
    }

    // The run's sign that the banner is on screen
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        System.out.println("ad: banner " + adUnitId + " on screen");
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        removeCallbacks(refresh);
    }

    // A destroyed banner loads and pays no more
    public void destroy() {
        stopAutoRefresh();
        listener = null;
        revenueListener = null;
    }
}
