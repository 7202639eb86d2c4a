// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads), which can't be had here:
// the ad every stand-in ad unit serves.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * An ad of one unit. A load fills unless the run sets the system property "ads.fill" to "false";
 * the ad's revenue is the property "ads.revenue" (0 when not set) and its network "ads.network".
 * Callbacks come on the main thread, as the SDK's do.
 */
class StandInAd implements MaxAd {
    private final String adUnitId;

    StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getNetworkName() {
        return System.getProperty("ads.network", "AppLovin");
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        return Double.parseDouble(System.getProperty("ads.revenue", "0"));
    }

    @Override
    public String getNetworkPlacement() {
        // Gives the ad unit id, where a real ad gives the mediated network's own placement id.
        return adUnitId;
    }

    static boolean fills() {
        return !"false".equals(System.getProperty("ads.fill"));
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static MaxError error(final String message) {
        return new MaxError() {
            @Override
            public int getCode() {
                return 204;
            }

            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public String getAdLoadFailureInfo() {
                return message;
            }
        };
    }
}
