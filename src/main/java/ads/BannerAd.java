/*
 * Wraps one MaxAdView banner. Every SDK callback is forwarded to an optional client listener, and
 * displays, clicks and paid revenue are reported to AdRevenueTracker. Auto-refresh follows whether
 * the view has a parent: each loaded ad stops refresh while detached and restarts it once
 * attached. Callers create the banner, optionally set listeners, add it to a container with
 * addToLayout, call loadAd, and finally call destroy.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import app.crypto.XorCipher;

public class BannerAd {

    /**
     * Assigned once in the constructor and never reassigned, so it stays non-null for the object's
     * lifetime, even after destroy.
     */
    private MaxAdView bannerView = null;
    private MaxAdViewAdListener adListener;
    /**
     * Mirrors the last start or stop call made through this class. Because it starts true, the
     * first ad loaded while attached does not call startAutoRefresh. Refresh restarts only after
     * an earlier stop has set the flag false.
     */
    private boolean autoRefreshEnabled = true;
    private MaxAdRevenueListener revenueListener;

    /**
     * The SDK listeners are installed once here and read adListener and revenueListener on every
     * callback. Listeners set later still receive events, and a null listener just skips
     * forwarding.
     */
    public BannerAd(String adUnitId, Activity activity) {

        bannerView = new MaxAdView(adUnitId, activity);
        bannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Refresh only while the banner is attached to a parent view
                if (!isAttached()) {
                    stopAutoRefresh();
                } else {
                    // Restarts refresh only if this class stopped it, avoiding a redundant start
                    // on every load.
                    if (!autoRefreshEnabled) {
                        startAutoRefresh();
                    }
                }
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
                // Reports to AdRevenueTracker after forwarding the callback. A failure inside the
                // client listener therefore skips the tracking for that display.
                AdRevenueTracker.trackAdRevenue(
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        XorCipher.xorDecodeToString(new byte[]{}, ""),
                        ad
                );
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
                // A click is reported like a display but with its own event constant. The client
                // listener again runs first.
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
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, error);
                }
            }
        });


        // Paid revenue is forwarded to the revenue listener, if set, and then reported to
        // AdRevenueTracker.
        bannerView.setRevenueListener(new MaxAdRevenueListener() {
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
     * Returns the underlying MaxAdView for callers that place it themselves instead of using
     * addToLayout.
     */
    public View getView() {
        return bannerView;
    }

    public void loadAd() {
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    public void reset() {

    }

    /**
     * Any exception from getParent counts as not attached, so onAdLoaded stops refresh rather than
     * failing.
     */
    private boolean isAttached() {
        if (bannerView == null) {
            return false;
        }
        try {
            if (bannerView.getParent() != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Width and height go straight into FrameLayout.LayoutParams, so they may be pixel sizes or
     * LayoutParams constants such as MATCH_PARENT. Android throws IllegalStateException if the
     * view already has a parent.
     */
    public void addToLayout(FrameLayout adViewContainer, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                height
        );
        adViewContainer.addView(
                bannerView,
                params
        );
    }

    /**
     * Stops refresh first, so no reload is scheduled while the view is being torn down.
     */
    public void destroy() {
        stopAutoRefresh();
        if (bannerView != null) {
            try {
                // The parent is cast to ViewGroup. Any exception during the cast or removal is
                // ignored, so the SDK view is still destroyed.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
            } catch (Exception e) {
            }
            bannerView.destroy();
        }
    }

    /**
     * Keeps autoRefreshEnabled in step with the SDK so onAdLoaded can decide whether a restart is
     * needed.
     */
    public void startAutoRefresh() {
        if (bannerView != null) {
            bannerView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public void stopAutoRefresh() {
        if (bannerView != null) {
            bannerView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void setAdListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Unlike isAttached, this neither null-checks nor catches exceptions from getParent.
     */
    public ViewParent getParent() {
        return bannerView.getParent();
    }
}
