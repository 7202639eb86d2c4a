/*
 * Wraps a MAX interstitial for one unit id inside the app's InterstitialAd base, which supplies
 * getListener and recordShow. The SDK callbacks drive the cycle. The ad loads at construction,
 * reports when loaded, counts the show on display, and on hide reports the close and loads the
 * next ad. A shown ad is thus replaced without the caller asking.
 */
package adunits;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads.max.AppUtils;
import app.ads.InterstitialAd;

/**
 * A capped interstitial unit over the MAX interstitial of its unit id: loads when made and again after
 * each close; {@link #showAd(String)} shows the loaded ad for a placement and the show is counted.
 */
public class DefaultInterstitialAd extends InterstitialAd {
    private final ads.InterstitialAd ad;

    public DefaultInterstitialAd(Context context, String adId) {
        super(context, adId);
        // The current activity is read once, and this ad stays tied to it.
        ad = new ads.InterstitialAd(adId, AppUtils.getCurrentActivity());
        ad.setAdListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (getListener() != null) {
                    getListener().onAdLoaded(DefaultInterstitialAd.this);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // The show is counted on the display callback, before the listener hears of it.
                recordShow();
                if (getListener() != null) {
                    getListener().onAdShown(DefaultInterstitialAd.this);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (getListener() != null) {
                    getListener().onAdClosed(DefaultInterstitialAd.this);
                }
                // Reloads after the close is reported. The load-failed and display-failed
                // callbacks are empty, so those failures reach no listener and start no reload.
                ad.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            }
        });
        ad.loadAd();
    }

    @Override
    public boolean isLoaded() {
        // Reports the SDK ad's readiness directly.
        return ad.isReady();
    }

    @Override
    public void showAd(String placement) {
        // The placement is passed to the SDK along with the show.
        ad.showAdWithPlacement(placement);
    }
}
