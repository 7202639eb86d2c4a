/*
 * Keeps one shared banner ad. attach supplies the activity and host view and starts a load,
 * showBanner puts the loaded view at the bottom of the screen, and reload destroys the ad and
 * creates it again. The BannerAd sits in a static field, while the activity, container and unit ID
 * sit on the singleton, so every caller works on the same banner. Ad callbacks reach an optional
 * AdEventListener with an empty placement. A failed load sets a flag that turns the next
 * showBanner into a reload.
 */
package ads.max;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.crypto.XorCipher;

import ads.BannerAd;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.appsflyer.AppGlobals;

public class BannerAdManager {
    private static String logTag = "";

    static {
        logTag = XorCipher.xorDecodeToString(new byte[]{}, "");
    }

    /**
     * Static, so it outlives any single attach; loadBanner will not create a second ad while this
     * is non-null, which is why reload clears it first.
     */
    private static BannerAd bannerAd = null;

    private Activity activity = null;
    private ViewGroup container = null;
    private int width;
    private int height;
    private AdEventListener listener = null;
    private String adUnitId = "";
    /**
     * Set by the load-failure callback and cleared at the start of each loadBanner; showBanner
     * checks it and reloads instead of adding the view of an ad that failed.
     */
    private boolean loadFailed = false;

    private final static BannerAdManager instance = new BannerAdManager();

    private BannerAdManager() {}

    public static BannerAdManager getInstance() {
        return instance;
    }

    private boolean hasActivity() {
        return (activity != null);
    }

    /**
     * Will not load with an empty unit ID, with an ID equal to the string XorCipher returns here,
     * or without a live activity, and logs in each case.
     */
    private void loadBanner() {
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
        // Cleared before the non-null check, so a call on an existing banner still drops an old
        // failure flag without sending a new request.
        loadFailed = false;
        if (bannerAd != null) {
            return;
        }
        bannerAd = new BannerAd(adUnitId, activity);
        bannerAd.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) {
                    listener.onAdDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) {
                    listener.onAdHidden("");
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                loadFailed = true;
                Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });
        bannerAd.loadAd();
    }

    /**
     * Empty or unchanged IDs leave the current banner alone; a new ID is stored and reload is
     * posted to the main handler, so the destroy and re-create run on the main thread after this
     * method returns.
     */
    public BannerAdManager setAdUnitId(String id) {
        if (TextUtils.isEmpty(id)) {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            return this;
        }

        if (TextUtils.equals(id, this.adUnitId)) {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            return this;
        }

        this.adUnitId = id;
        XorCipher.xorDecodeToString(new byte[]{}, "");
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
        return this;
    }

    /**
     * Stores the host first because reload reads the activity; the banner size is computed
     * afterwards and is only used later by showBanner.
     */
    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        reload();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        // Fixed 6.4:1 ratio across the full screen width, truncated: a screen 1080 pixels wide
        // gives (int)(1080 / 6.4) = 168.
        height = (int) (width / 6.4F);
    }

    public void showBanner(int bottom) {
        if (loadFailed) {
            reload();
            return;
        }
        if (bannerAd != null && hasActivity()) {
            // A view that already has a parent is already placed, and adding it again would throw,
            // so this call does nothing.
            if (bannerAd.getView().getParent() != null) {
                return;
            }
            if (container != null) {
                if (container instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                    container.addView(bannerAd.getView(), params);
                } else if (container instanceof RelativeLayout){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.addView(bannerAd.getView(), params);
                } else {
                    // Any other container type is skipped and the banner goes into the activity's
                    // content view, centred at the bottom.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            width, height);
                    params.bottomMargin = 0;
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    activity.addContentView(bannerAd.getView(), params);
                }
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        width, height);
                params.bottomMargin = 0;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                activity.addContentView(bannerAd.getView(), params);
            }
            // Refresh starts only once the view has been added; the early returns above skip it.
            bannerAd.startAutoRefresh();
        }
    }

    /**
     * Destroys any existing banner so that loadBanner's non-null check does not keep the old one;
     * with no attached activity this only tears down.
     */
    public void reload() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (hasActivity()) {
            loadBanner();
        }
    }

    public BannerAdManager setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores the ID without checks or a reload, so it takes effect on the next attach or reload.
     */
    public BannerAdManager setAdUnitIdNoReload(String id) {
        this.adUnitId = id;
        return this;
    }
}
