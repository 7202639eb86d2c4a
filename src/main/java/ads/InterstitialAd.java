/*
 * Wraps one MaxInterstitialAd. Every SDK callback is forwarded to an optional client listener, and
 * displays, hides, clicks and paid revenue are reported to AdRevenueTracker, each with its own
 * event constant. Callers call loadAd, check isReady, then call showAd or showAdWithPlacement. A
 * new load is needed after each show.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import app.crypto.XorCipher;

public class InterstitialAd {
    private MaxInterstitialAd interstitialAd;
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAd(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // Each callback forwards to adListener first and then tracks. Load and display failures
        // are only forwarded and are never tracked.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                AdRevenueTracker.trackAdRevenue(
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        ad
                );
            }

            // Hiding is tracked as well, so one shown interstitial can produce display, click,
            // hide and revenue reports.
            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
                AdRevenueTracker.trackAdRevenue(
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        ad
                );
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                AdRevenueTracker.trackAdRevenue(
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        ad
                );
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
        });

        // The revenue listener is read at callback time, so setRevenueListener may be called
        // before or after loading.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdRevenueTracker.trackAdRevenue(
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        ad
                );
            }
        });
    }

    /**
     * Passes straight to the SDK without checking isReady. Callers should check readiness first.
     */
    public void showAd() {
        interstitialAd.showAd();
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    /**
     * Same as showAd but passes a placement string to the SDK for that impression.
     */
    public void showAdWithPlacement(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setAdListener(MaxAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }
}
