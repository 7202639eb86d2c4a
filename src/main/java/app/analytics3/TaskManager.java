/*
 * Keeps one shared set of rewarded and interstitial ad units and decides which unit shows an ad.
 * The load methods build this set from a JSON array or a list of maps. Each load clears the
 * matching list and builds one unit per entry, with an interval limit and a limit count. It falls
 * back to a single default unit on empty input or on failure. The show methods walk the list in
 * priority order, fall back to any loaded unit and then to the ad manager singletons, and may
 * reset every unit's session count. Internal callbacks forward ad events to the caller's listeners
 * and repeat that reset when the last show call asked for it.
 */
package app.analytics3;

import android.text.TextUtils;

import app.ads.InterstitialAd;
import app.ads.InterstitialAdListener;
import app.ads.RewardedAd;
import app.ads.RewardedAdListener;
import app.crypto.XorCipher;

import ads.max.AppUtils;
import ads.max.InterstitialAdManager;
import ads.max.RewardedAdManager;

import adunits.AlternateInterstitialAd;
import adunits.AlternateRewardedAd;
import adunits.DefaultInterstitialAd;
import adunits.DefaultRewardedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so all use goes through getInstance and all state lives in that one
 * instance.
 */
public class TaskManager {

    private final String tag = XorCipher.xorDecodeToString(new byte[]{}, "");
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TaskManager instance;
    /**
     * Ordered rewarded units, where list order is show priority in showRewarded and
     * dispatchRewarded. The list starts empty in the constructor and is refilled by
     * loadRewardedFromJson, loadRewarded and reset.
     */
    private List<RewardedAd> rewardedAds = null;
    /**
     * Caller's listener. rewardedCallback reads it at event time, so replacing it also redirects
     * events from units that were already built.
     */
    private RewardedAdListener listener;
    /**
     * Set by showRewarded when that call reset session counts. While it is true, rewardedCallback
     * resets the counts again each time a rewarded ad reports being shown.
     */
    private boolean resetRewardedSessions = false;
    /**
     * Ordered interstitial units, with the same priority and refill rules as rewardedAds.
     */
    private List<InterstitialAd> interstitialAds = null;
    private InterstitialAdListener interstitialListener;
    /**
     * Interstitial counterpart of resetRewardedSessions. Here the repeat reset happens when an ad
     * closes, not when it is shown.
     */
    private boolean resetInterstitialSessions = false;
    /**
     * Shared listener attached to every rewarded unit built here. It forwards events to listener
     * and applies the session reset.
     */
    private RewardedAdListener rewardedCallback;
    /**
     * Shared listener attached to every interstitial unit built here. It forwards events to
     * interstitialListener and applies the close-time reset.
     */
    private InterstitialAdListener interstitialCallback;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void setInterstitialListener(InterstitialAdListener listener) {
        this.interstitialListener = listener;
    }

    public RewardedAdListener getListener() {
        return this.listener;
    }

    public InterstitialAdListener getInterstitialListener() {
        return this.interstitialListener;
    }

    /**
     * Delegates to AppUtils. The load methods use it to decide whether freshly built units get
     * their counts reset.
     */
    private boolean isAppInForeground() {
        return AppUtils.isForeground();
    }

    /**
     * Rebuilds rewardedAds from a JSON array of objects, one unit per element in array order. Each
     * element supplies a unit id and two numeric fields. Their values are read as text and parsed
     * through double, so 5, "5" and 5.9 all become 5. A missing or non-numeric value leaves -1. An
     * empty or null array, or any exception outside the per-element try, leaves exactly one
     * default unit.
     */
    public void loadRewardedFromJson(JSONArray jsonArray) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            // Only a non-empty array replaces the list entry by entry; anything else goes to the
            // else branch and installs the default unit.
            if (jsonArray != null && jsonArray.length() > 0) {
                this.rewardedAds.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject yields null for an element that is not an object. The opt call
                    // below then throws inside the inner try, so that element still becomes a unit
                    // with the initial id and -1 limits.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String adUnitId = XorCipher.xorDecodeToString(new byte[]{}, "");
                    int intervalLimit = -1;
                    int limitCount = -1;

                    try {
                        // JSONObject.opt returns null for a missing key and the cast accepts null,
                        // so a missing id gives a null unit id. A non-string value makes the cast
                        // throw instead, which keeps the initial id and skips both numeric reads.
                        adUnitId = (String) jsonObject.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        Object intervalObj = jsonObject.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        if (intervalObj != null) {
                            String intervalText = intervalObj.toString();
                            try {
                                // The cast truncates toward zero, so "2.5" becomes 2. Values
                                // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE, and
                                // "NaN" parses and then casts to 0.
                                intervalLimit = (int) Double.parseDouble(intervalText);
                            } catch (Exception e) {
                                // Parsing failed, keep default -1
                            }
                        }
                        Object limitObj = jsonObject.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        if (limitObj != null) {
                            String limitText = limitObj.toString();
                            try {
                                // Parsed the same way as the interval: "10" gives 10, and "abc"
                                // leaves -1.
                                limitCount = (int) Double.parseDouble(limitText);
                            } catch (Exception e) {
                                // Parsing failed, keep default -1
                            }
                        }
                        // Built but not used
                        String description = XorCipher.xorDecodeToString(new byte[]{66, 81, 13, 8, 20}, "") + adUnitId + XorCipher.xorDecodeToString(new byte[]{}, "") + intervalLimit + XorCipher.xorDecodeToString(new byte[]{}, "") + limitCount;
                    } catch (Exception e) {
                        // Failures here are only printed. The unit is still added below, using
                        // whatever values were gathered before the throw.
                        e.printStackTrace();
                    }

                    // The id picks the unit class. A match on the second key builds
                    // AlternateRewardedAd; a match on the first key, or no match, builds
                    // DefaultRewardedAd with the same limits.
                    if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                        DefaultRewardedAd ad = new DefaultRewardedAd(AppUtils.getApplication(), adUnitId);
                        ad.setIntervalLimit(intervalLimit);
                        ad.setLimitCount(limitCount);
                        // Attaching rewardedCallback rather than listener keeps events routed
                        // through the session-reset logic in the constructor.
                        ad.setListener(this.rewardedCallback);
                        this.rewardedAds.add(ad);
                    } else if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                        AlternateRewardedAd ad = new AlternateRewardedAd(AppUtils.getApplication(), adUnitId);
                        ad.setIntervalLimit(intervalLimit);
                        ad.setLimitCount(limitCount);
                        ad.setListener(this.rewardedCallback);
                        this.rewardedAds.add(ad);
                    } else {
                        DefaultRewardedAd ad = new DefaultRewardedAd(AppUtils.getApplication(), adUnitId);
                        ad.setIntervalLimit(intervalLimit);
                        ad.setLimitCount(limitCount);
                        ad.setListener(this.rewardedCallback);
                        this.rewardedAds.add(ad);
                    }
                }
            } else {
                // Empty or null array: fall back to the default ad
                this.rewardedAds.clear();
                // The fallback unit gets only the callback. Its interval limit and limit count are
                // not set here, so they keep whatever DefaultRewardedAd starts with.
                RewardedAd defaultAd = new DefaultRewardedAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
                defaultAd.setListener(this.rewardedCallback);
                this.rewardedAds.add(defaultAd);
            }
        } catch (Exception e) {
            // On failure fall back to the default ad
            this.rewardedAds.clear();
            // Anything thrown outside the inner try discards the units added so far and leaves the
            // single default unit.
            RewardedAd defaultAd = new DefaultRewardedAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
            defaultAd.setListener(this.rewardedCallback);
            this.rewardedAds.add(defaultAd);
        }

        // Reset counts while the app is in the foreground
        if (isAppInForeground() && this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (int i = 0; i < this.rewardedAds.size(); i++) {
                this.rewardedAds.get(i).resetCounts();
            }
        }
    }

    /**
     * Interstitial counterpart of loadRewardedFromJson, with the same parsing, -1 defaults, class
     * choice by id and fallbacks. It builds DefaultInterstitialAd or AlternateInterstitialAd units
     * wired to interstitialCallback.
     */
    public void loadInterstitialFromJson(JSONArray jsonArray) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                this.interstitialAds.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String adUnitId = XorCipher.xorDecodeToString(new byte[]{}, "");
                    int intervalLimit = -1;
                    int limitCount = -1;

                    try {
                        // As in the rewarded loader, a missing key gives a null id, and a
                        // non-string value skips both numeric reads.
                        adUnitId = (String) jsonObject.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        Object intervalObj = jsonObject.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        if (intervalObj != null) {
                            String intervalText = intervalObj.toString();
                            try {
                                intervalLimit = (int) Double.parseDouble(intervalText);
                            } catch (Exception e) {
                                // Parsing failed, keep default -1
                            }
                        }
                        Object limitObj = jsonObject.opt(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        if (limitObj != null) {
                            String limitText = limitObj.toString();
                            try {
                                limitCount = (int) Double.parseDouble(limitText);
                            } catch (Exception e) {
                                // Parsing failed, keep default -1
                            }
                        }
                        // Built but not used
                        String description = XorCipher.xorDecodeToString(new byte[]{}, "") + adUnitId + XorCipher.xorDecodeToString(new byte[]{}, "") + intervalLimit + XorCipher.xorDecodeToString(new byte[]{}, "") + limitCount;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A match on the second key builds AlternateInterstitialAd; any other id
                    // builds DefaultInterstitialAd.
                    if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                        DefaultInterstitialAd adDefaultInter = new DefaultInterstitialAd(AppUtils.getApplication(), adUnitId);
                        adDefaultInter.setIntervalLimit(intervalLimit);
                        adDefaultInter.setLimitCount(limitCount);
                        adDefaultInter.setListener(this.interstitialCallback);
                        this.interstitialAds.add(adDefaultInter);
                    } else if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                        AlternateInterstitialAd adAltInter = new AlternateInterstitialAd(AppUtils.getApplication(), adUnitId);
                        adAltInter.setIntervalLimit(intervalLimit);
                        adAltInter.setLimitCount(limitCount);
                        adAltInter.setListener(this.interstitialCallback);
                        this.interstitialAds.add(adAltInter);
                    } else {
                        DefaultInterstitialAd adInter = new DefaultInterstitialAd(AppUtils.getApplication(), adUnitId);
                        adInter.setIntervalLimit(intervalLimit);
                        adInter.setLimitCount(limitCount);
                        adInter.setListener(this.interstitialCallback);
                        this.interstitialAds.add(adInter);
                    }
                }
            } else {
                // Empty or null array: fall back to the default ad
                this.interstitialAds.clear();
                InterstitialAd adInter = new DefaultInterstitialAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
                adInter.setListener(this.interstitialCallback);
                this.interstitialAds.add(adInter);
            }
        } catch (Exception e) {
            // On failure fall back to the default ad
            this.interstitialAds.clear();
            InterstitialAd adInter = new DefaultInterstitialAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
            adInter.setListener(this.interstitialCallback);
            this.interstitialAds.add(adInter);
        }

        // Reset counts while the app is in the foreground
        if (isAppInForeground() && this.interstitialAds != null && this.interstitialAds.size() > 0) {
            for (int i = 0; i < this.interstitialAds.size(); i++) {
                this.interstitialAds.get(i).resetCounts();
            }
        }
    }

    /**
     * Same rebuild as loadRewardedFromJson, but each entry is a map. A null map in the list makes
     * map.get throw inside the inner try, so that entry still yields a unit with the initial id
     * and -1 limits.
     */
    public void loadRewarded(List<Map<String, Object>> list) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        try {
            if (list != null && list.size() > 0) {
                this.rewardedAds.clear();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, Object> map = list.get(i);
                    String adUnitId = XorCipher.xorDecodeToString(new byte[]{}, "");
                    int intervalLimit = -1;
                    int limitCount = -1;

                    try {
                        // map.get returns null for an absent key, which the cast accepts, so the
                        // unit id becomes null rather than raising an exception.
                        adUnitId = (String) map.get(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        Object intervalObj = map.get(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        if (intervalObj != null) {
                            String intervalText = intervalObj.toString();
                            try {
                                // Same double-then-int parsing as the JSON loader: "7.9" gives 7,
                                // and text that does not parse keeps -1.
                                intervalLimit = (int) Double.parseDouble(intervalText);
                            } catch (Exception e) {
                                // Parsing failed, keep default -1
                            }
                        }
                        Object limitObj = map.get(XorCipher.xorDecodeToString(new byte[]{}, ""));
                        if (limitObj != null) {
                            String limitText = limitObj.toString();
                            try {
                                limitCount = (int) Double.parseDouble(limitText);
                            } catch (Exception e) {
                                // Parsing failed, keep default -1
                            }
                        }
                        // Built but not used
                        String description = XorCipher.xorDecodeToString(new byte[]{}, "") + adUnitId + XorCipher.xorDecodeToString(new byte[]{}, "") + intervalLimit + XorCipher.xorDecodeToString(new byte[]{20, 89, 80, 89, 23}, "") + limitCount;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                        DefaultRewardedAd ad = new DefaultRewardedAd(AppUtils.getApplication(), adUnitId);
                        ad.setIntervalLimit(intervalLimit);
                        ad.setLimitCount(limitCount);
                        ad.setListener(this.rewardedCallback);
                        this.rewardedAds.add(ad);
                    } else if (TextUtils.equals(adUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                        AlternateRewardedAd ad = new AlternateRewardedAd(AppUtils.getApplication(), adUnitId);
                        ad.setIntervalLimit(intervalLimit);
                        ad.setLimitCount(limitCount);
                        ad.setListener(this.rewardedCallback);
                        this.rewardedAds.add(ad);
                    } else {
                        DefaultRewardedAd ad = new DefaultRewardedAd(AppUtils.getApplication(), adUnitId);
                        ad.setIntervalLimit(intervalLimit);
                        ad.setLimitCount(limitCount);
                        ad.setListener(this.rewardedCallback);
                        this.rewardedAds.add(ad);
                    }
                }
            } else {
                // Empty or null list: fall back to the default ad
                this.rewardedAds.clear();
                RewardedAd defaultAd = new DefaultRewardedAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
                defaultAd.setListener(this.rewardedCallback);
                this.rewardedAds.add(defaultAd);
            }
        } catch (Exception e) {
            // On failure fall back to the default ad
            this.rewardedAds.clear();
            RewardedAd defaultAd = new DefaultRewardedAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
            defaultAd.setListener(this.rewardedCallback);
            this.rewardedAds.add(defaultAd);
        }

        // Reset counts while the app is in the foreground
        if (isAppInForeground() && this.rewardedAds != null && this.rewardedAds.size() > 0) {
            for (int i = 0; i < this.rewardedAds.size(); i++) {
                this.rewardedAds.get(i).resetCounts();
            }
        }
    }

    /**
     * Creates both lists empty and builds the two forwarding callbacks once. Every unit built
     * later shares these callback objects, which read the listeners and reset flags through
     * TaskManager.this when each event fires.
     */
    private TaskManager() {
        this.rewardedAds = new ArrayList<>();
        this.rewardedCallback = new RewardedAdListener() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The null check lets units report events before any caller listener is set; such
                // events are simply dropped.
                if (TaskManager.this.getListener() != null) {
                    TaskManager.this.getListener().onAdLoaded(rewardedAd);
                }
            }

            @Override
            public void onAdFailedToLoad(RewardedAd rewardedAd) {
                if (TaskManager.this.getListener() != null) {
                    TaskManager.this.getListener().onAdFailedToLoad(rewardedAd);
                }
            }

            @Override
            public void onAdShown(RewardedAd rewardedAd) {
                if (TaskManager.this.getListener() != null) {
                    TaskManager.this.getListener().onAdShown(rewardedAd);
                }
                // Only when the last showRewarded call flagged a reset are session counts reset
                // again on every unit, right after the ad reports being shown.
                if (TaskManager.this.resetRewardedSessions && TaskManager.this.rewardedAds != null && TaskManager.this.rewardedAds.size() > 0) {
                    for (int i = 0; i < TaskManager.this.rewardedAds.size(); i++) {
                        TaskManager.this.rewardedAds.get(i).resetSessionCount();
                    }
                }
            }

            @Override
            public void onAdClosed(RewardedAd rewardedAd) {
                if (TaskManager.this.getListener() != null) {
                    TaskManager.this.getListener().onAdClosed(rewardedAd);
                }
            }
        };
        this.interstitialAds = new ArrayList<>();
        this.interstitialCallback = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (TaskManager.this.getInterstitialListener() != null) {
                    TaskManager.this.getInterstitialListener().onAdLoaded(interstitialAd);
                }
            }

            @Override
            public void onAdShown(InterstitialAd interstitialAd) {
                if (TaskManager.this.getInterstitialListener() != null) {
                    TaskManager.this.getInterstitialListener().onAdShown(interstitialAd);
                }
            }

            @Override
            public void onAdClosed(InterstitialAd interstitialAd) {
                if (TaskManager.this.getInterstitialListener() != null) {
                    TaskManager.this.getInterstitialListener().onAdClosed(interstitialAd);
                }
                // Interstitial units repeat the reset when the ad closes, and only when the last
                // showInterstitial call flagged it.
                if (TaskManager.this.resetInterstitialSessions && TaskManager.this.interstitialAds != null && TaskManager.this.interstitialAds.size() > 0) {
                    for (int i = 0; i < TaskManager.this.interstitialAds.size(); i++) {
                        TaskManager.this.interstitialAds.get(i).resetSessionCount();
                    }
                }
            }
        };
    }

    /**
     * Returns true if any unit reports loaded. Once the flag turns true it stays true, even though
     * the loop visits every unit. The placement is consulted only when the list is empty, and then
     * RewardedAdManager answers.
     */
    public boolean isRewardedAvailable(String placement) {
        List<RewardedAd> list = this.rewardedAds;
        if (list != null && list.size() > 0) {
            boolean available = false;
            for (int i = 0; i < this.rewardedAds.size(); i++) {
                if (this.rewardedAds.get(i).isLoaded() || available) {
                    available = true;
                }
            }
            return available;
        }
        return RewardedAdManager.getInstance().isAdReady(placement);
    }

    /**
     * Same check for interstitial units: true if any is loaded, otherwise InterstitialAdManager
     * decides, but only for an empty list.
     */
    public boolean isInterstitialAvailable(String placement) {
        List<InterstitialAd> list = this.interstitialAds;
        if (list != null && list.size() > 0) {
            boolean available = false;
            for (int i = 0; i < this.interstitialAds.size(); i++) {
                if (this.interstitialAds.get(i).isLoaded() || available) {
                    available = true;
                }
            }
            return available;
        }
        return InterstitialAdManager.getInstance().isAdReady(placement);
    }

    /**
     * Shows a rewarded ad by priority. With one unit, it shows only if that unit is loaded and
     * always flags a session reset. With several, it shows the first unit whose canShow is true.
     * Example with three units: unit 0 cannot show and is capped, so a reset is flagged. Unit 1
     * can show, so it shows and the loop stops. Unit 2 is never checked.
     */
    public void showRewarded(String placement) {
        boolean shown;
        boolean resetAll;
        List<RewardedAd> list = this.rewardedAds;
        if (list != null && list.size() > 0) {
            int size = this.rewardedAds.size();
            if (size == 1) {
                RewardedAd rewardedAd = this.rewardedAds.get(0);
                if (rewardedAd.isLoaded()) {
                    rewardedAd.showAd(placement);
                    shown = true;
                } else {
                    shown = false;
                }
                resetAll = true;
            } else {
                // Use the first ad unit that can show; the last one or a capped one flags a session reset
                int i = 0;
                shown = false;
                resetAll = false;
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    RewardedAd rewardedAd = this.rewardedAds.get(i);
                    if (rewardedAd.canShow()) {
                        // Only the final unit's near-cap state flags a reset; an earlier unit near
                        // its cap shows without one.
                        if (rewardedAd.isNearCap() && i == size - 1) {
                            resetAll = true;
                        }
                        rewardedAd.showAd(placement);
                        shown = true;
                        break;
                    } else {
                        // Skipping a capped unit, or reaching the last unit unable to show, flags
                        // a reset. A unit skipped for any other reason moves on without one.
                        if (rewardedAd.isCapReached() || i == size - 1) {
                            resetAll = true;
                        }
                        i++;
                    }
                }
            }
            // When no unit could show under its limits, dispatchRewarded tries any loaded unit and
            // then the manager.
            if (!shown) {
                dispatchRewarded(placement);
            }
            // The flag reflects only this call. It is cleared first, so a call that does not reset
            // stops the callback from resetting on later shows.
            this.resetRewardedSessions = false;
            if (resetAll) {
                this.resetRewardedSessions = true;
                // Session counts are reset on every unit right after the show request. The flag
                // set above makes rewardedCallback repeat the reset when the ad reports being
                // shown.
                for (int i = 0; i < this.rewardedAds.size(); i++) {
                    this.rewardedAds.get(i).resetSessionCount();
                }
            }
        } else {
            // An empty list hands the request to RewardedAdManager and leaves
            // resetRewardedSessions unchanged.
            RewardedAdManager.getInstance().showAd(placement);
        }
    }

    /**
     * Interstitial counterpart of showRewarded with the same single-unit and priority rules. Here
     * the flagged reset is repeated by interstitialCallback when the ad closes.
     */
    public void showInterstitial(String placement) {
        boolean shown;
        boolean resetAll;
        List<InterstitialAd> list = this.interstitialAds;
        if (list != null && list.size() > 0) {
            int size = this.interstitialAds.size();
            if (size == 1) {
                InterstitialAd interstitialAd = this.interstitialAds.get(0);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.showAd(placement);
                    shown = true;
                } else {
                    shown = false;
                }
                resetAll = true;
            } else {
                // Use the first ad unit that can show; the last one or a capped one flags a session reset
                int i = 0;
                shown = false;
                resetAll = false;
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    InterstitialAd interstitialAd = this.interstitialAds.get(i);
                    if (interstitialAd.canShow()) {
                        // As with rewarded units, only the final unit being near its cap flags a
                        // reset when it shows.
                        if (interstitialAd.isNearCap() && i == size - 1) {
                            resetAll = true;
                        }
                        interstitialAd.showAd(placement);
                        shown = true;
                        break;
                    } else {
                        // A capped unit, or the last unit unable to show, flags a reset before
                        // moving on.
                        if (interstitialAd.isCapReached() || i == size - 1) {
                            resetAll = true;
                        }
                        i++;
                    }
                }
            }
            if (!shown) {
                dispatchInterstitial(placement);
            }
            // Cleared on every call with a non-empty list, so an earlier call's reset does not
            // carry over.
            this.resetInterstitialSessions = false;
            if (resetAll) {
                this.resetInterstitialSessions = true;
                for (int i = 0; i < this.interstitialAds.size(); i++) {
                    this.interstitialAds.get(i).resetSessionCount();
                }
            }
        } else {
            // An empty list hands the request to InterstitialAdManager without touching the flag.
            InterstitialAdManager.getInstance().showAd(placement);
        }
    }

    /**
     * Replaces both lists with one default unit each, wired to the shared callbacks. The reset
     * flags and the caller's listeners stay as they are, and no foreground count reset runs here.
     */
    public void reset() {
        this.rewardedAds.clear();
        RewardedAd adDefaultRewarded = new DefaultRewardedAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
        adDefaultRewarded.setListener(this.rewardedCallback);
        this.rewardedAds.add(adDefaultRewarded);

        this.interstitialAds.clear();
        InterstitialAd adDefaultInter = new DefaultInterstitialAd(AppUtils.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""));
        adDefaultInter.setListener(this.interstitialCallback);
        this.interstitialAds.add(adDefaultInter);
    }

    /**
     * Last-resort show that picks the first unit whose isLoaded is true, ignoring canShow, so caps
     * do not block it. If no unit is loaded, or the list is empty, RewardedAdManager shows for the
     * placement instead.
     */
    private void dispatchRewarded(String placement) {
        List<RewardedAd> list = this.rewardedAds;
        boolean shown = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.rewardedAds.size(); i++) {
                RewardedAd rewardedAd = this.rewardedAds.get(i);
                if (rewardedAd.isLoaded()) {
                    rewardedAd.showAd(placement);
                    shown = true;
                    break;
                }
            }
        }
        if (!shown) {
            RewardedAdManager.getInstance().showAd(placement);
        }
    }

    /**
     * Interstitial last resort: the first loaded unit regardless of caps, otherwise
     * InterstitialAdManager for the placement.
     */
    private void dispatchInterstitial(String placement) {
        List<InterstitialAd> list = this.interstitialAds;
        boolean shown = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.interstitialAds.size(); i++) {
                InterstitialAd interstitialAd = this.interstitialAds.get(i);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.showAd(placement);
                    shown = true;
                    break;
                }
            }
        }
        if (!shown) {
            InterstitialAdManager.getInstance().showAd(placement);
        }
    }
}
