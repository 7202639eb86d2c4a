/*
 * A singleton whose constructor registers it as the listener of both the rewarded and the
 * interstitial MAX managers, so manager events reach it from the start. Each show call sets
 * rewardedShowing before handing off. The shared event callbacks then read that flag to decide
 * whether a hidden event is a rewarded close and whether a click is an interstitial click. Unit
 * ids are read from the config again on every load call, and the unit chosen depends only on the
 * config key, never on the placement argument.
 */
package ads.max;

import android.app.Activity;

import com.appsflyer.ad.newbyear.icon.IconManager;
import com.appsflyer.AppGlobals;

import app.analytics3.TaskManager;
import app.bridge.CallbackRouter;
import app.launcher.SdkFacade;

/**
 * The game's ad front end (every ad call of JsBridge). Rewarded and interstitial ads go through
 * TaskManager's capped units (the MAX managers when it holds none) or straight to the MAX managers;
 * the banner through BannerAdManager; promo icons through IconManager. The ad unit ids come from the
 * app's config under the AdUnitIds keys. Ad events go on to the game through CallbackRouter.
 */
public class ReportSender implements AdEventListener {
    private static final ReportSender instance = new ReportSender();
    // Which full-screen ad the manager events are about: the rewarded one or the interstitial
    private boolean rewardedShowing = false;

    private ReportSender() {
        RewardedAdManager.getInstance().setListener(this);
        InterstitialAdManager.getInstance().setListener(this);
    }

    public static ReportSender getInstance() {
        return instance;
    }

    /**
     * Gives an empty string when the key is missing, and that empty id is what the managers
     * receive.
     */
    private String unitId(String key) {
        return SdkFacade.getInstance().getStringValue(key, "");
    }

    /** Hands the icon items to IconManager. */
    public void loadIconConfig(String data) {
        IconManager.getInstance().loadConfig(data);
    }

    /** Loads the rewarded, interstitial and banner ads of the unit ids in the config (a changed id loads again). */
    public void loadAds() {
        // Both are called with an empty placement, since the unit id comes from the config key
        // alone.
        loadRewarded("");
        loadInterstitial("");
        BannerAdManager.getInstance().setAdUnitId(unitId(AdUnitIds.BANNER_UNIT_ID_KEY));
    }

    /** The game reached a rewarded placement: make sure the rewarded ad of the configured unit loads. */
    public void loadRewarded(String placement) {
        // setAdUnitIdAndReload receives the id read from the config at this moment, so a config
        // change is picked up on the next call.
        RewardedAdManager.getInstance().setAdUnitIdAndReload(unitId(AdUnitIds.REWARD_UNIT_ID_KEY));
    }

    /**
     * Goes through TaskManager, unlike isMaxRewardedReady, which asks the MAX manager directly.
     */
    public boolean isRewardedAvailable(String placement) {
        return TaskManager.getInstance().isRewardedAvailable(placement);
    }

    public void showRewarded(String placement) {
        // Set before the show so that this ad's hidden event counts as a rewarded close and its
        // click is not reported as an interstitial click.
        rewardedShowing = true;
        TaskManager.getInstance().showRewarded(placement);
    }

    /** The game reached an interstitial placement: make sure the interstitial of the configured unit loads. */
    public void loadInterstitial(String placement) {
        InterstitialAdManager.getInstance().setAdUnitIdAndReload(unitId(AdUnitIds.INTERSTITIAL_UNIT_ID_KEY));
    }

    public boolean isInterstitialAvailable(String placement) {
        return TaskManager.getInstance().isInterstitialAvailable(placement);
    }

    /** Shows the interstitial; JsBridge has already paced it by the last shown time. */
    public void showInterstitial(String placement) {
        // Cleared before the show so that this ad's click reaches the game and its close is not
        // reported as a rewarded close.
        rewardedShowing = false;
        TaskManager.getInstance().showInterstitial(placement);
    }

    /**
     * Bypasses TaskManager and asks the MAX rewarded manager about the placement.
     */
    public boolean isMaxRewardedReady(String placement) {
        return RewardedAdManager.getInstance().isAdReady(placement);
    }

    public void showMaxRewarded(String placement) {
        rewardedShowing = true;
        RewardedAdManager.getInstance().showAd(placement);
    }

    public boolean isMaxInterstitialReady(String placement) {
        return InterstitialAdManager.getInstance().isAdReady(placement);
    }

    public void showMaxInterstitial(String placement) {
        rewardedShowing = false;
        InterstitialAdManager.getInstance().showAd(placement);
    }

    /** Starts the interstitial pacing window now, as if one had just been shown. */
    public void markInterstitialShown(String key) {
        InterstitialAdManager.getInstance().markShown();
    }

    /** Shows the banner at the bottom of the container, after the load that a new unit id posts. */
    public void showBanner(final int bottom) {
        // The id is set right away on the calling thread, while the show is posted to the main
        // handler. The show therefore runs after the main-thread work already queued, and the
        // final bottom value is captured by the Runnable.
        BannerAdManager.getInstance().setAdUnitId(unitId(AdUnitIds.BANNER_UNIT_ID_KEY));
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.getInstance().showBanner(bottom);
            }
        });
    }

    /** Loads the banner again. */
    public void reloadBanner(String key) {
        BannerAdManager.getInstance().reload();
    }

    public void showViewIn(Activity activity, String name, int width, int height, int x, int y) {
        IconManager.getInstance().showIcon(activity, name, width, height, x, y);
    }

    public void showView(String name, int width, int height, int x, int y) {
        showViewIn(AppGlobals.getCurrentActivity(), name, width, height, x, y);
    }

    /** Moves or resizes a shown icon. */
    public void updateView(String name, int width, int height, int x, int y) {
        // The icon is hidden and then shown again with the new bounds.
        IconManager.getInstance().hideIcon(name);
        showView(name, width, height, x, y);
    }

    /** Shows the icon when the flag is set, hides it otherwise. */
    public void showViewWithFlag(String name, int width, int height, int x, int y, boolean flag) {
        if (flag) {
            showView(name, width, height, x, y);
        } else {
            IconManager.getInstance().hideIcon(name);
        }
    }

    public void hideIcon(String name) {
        IconManager.getInstance().hideIcon(name);
    }

    /**
     * Does the same as hideIcon: the icon is only hidden, through the same IconManager call.
     */
    public void releaseIcon(String name) {
        IconManager.getInstance().hideIcon(name);
    }

    public void pauseIconAd(String name) {
        IconManager.getInstance().pauseAd(name);
    }

    public void closeIconAd(String name) {
        IconManager.getInstance().closeAd(name);
    }

    @Override
    public void onAdRewarded(String placement) {
        // A reward reaches the game by passing the placement to CallbackRouter.logKey.
        CallbackRouter.getInstance().logKey(placement);
    }

    @Override
    public void onAdHidden(String placement) {
        // Interstitial closes stop here. The flag keeps its value after a close until the next
        // show call sets it again.
        if (rewardedShowing) {
            CallbackRouter.getInstance().onRewardedVideoAdClosed(placement);
        }
    }

    @Override
    public void onAdClicked(String placement) {
        // Clicks during a rewarded ad are not reported to the game.
        if (!rewardedShowing) {
            CallbackRouter.getInstance().onInterstitialAdClicked(placement);
        }
    }

    @Override
    public void onAdDisplayed(String placement) {
    }

    @Override
    public void onAdLoaded(String placement) {
    }

    @Override
    public void onAdLoadFailed(String placement) {
    }
}
