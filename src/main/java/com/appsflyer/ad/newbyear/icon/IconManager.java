/*
 * Process-wide singleton that keeps one IconController and at most one H5PageController per ad id.
 * loadConfig parses JSON into each controller's AdData and FrequencyCap. showIcon shows an icon
 * only when its tracker allows it, then creates the page for the matching type. Impressions and
 * clicks go both to TrackerFacade as revenue events and to the optional IconCallback, while reward
 * events go only to the callback. Both maps are unsynchronized HashMaps.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.IconCallback;

import ads.max.AppUtils;

import app.crypto.XorCipher;

import app.device.TrackerFacade;

public class IconManager {
    private static final IconManager instance = new IconManager();
    /**
     * Filled only by loadConfig; the shown code never removes an entry, so a controller and its
     * tracker survive config reloads.
     */
    private Map<String, IconController> icons = new HashMap<>();
    /**
     * Filled by createAd and emptied per id by removeAd and IconController.show; getAds hands out
     * this same mutable map.
     */
    private Map<String, H5PageController> ads = new HashMap<>();
    /**
     * Optional; every callback notification is skipped while it is null.
     */
    private IconCallback callback;

    private IconManager() {

    }

    public static IconManager getInstance() {
        return instance;
    }

    private IconController getIcon(String adId) {
        // Null values are never stored, so this behaves like a plain get.
        return icons.containsKey(adId) ? icons.get(adId) : null;
    }

    /**
     * Drops only the map entry and only for the matching type; destroying the page is left to
     * IconController.removeViews.
     */
    private void removeAd(String adId) {
        IconController icon = getIcon(adId);
        if (icon != null && TextUtils.equals(icon.config.type, XorCipher.decrypt(new byte[]{}, ""))) {
            ads.remove(icon.config.adId);
        }
    }

    public Map<String, H5PageController> getAds() {
        return ads;
    }

    public void pauseAd(String adId) {
        IconController icon = getIcon(adId);
        if (icon != null) {
            icon.pauseAd();
        }
    }

    /**
     * Each item with a non-empty id creates or updates its controller, and every AdData field is
     * overwritten on reload. The opt getters do not throw, so only malformed top-level data raises
     * JSONException, and then nothing is changed.
     */
    public void loadConfig(String data) {
        // the decoded value is not used
        if (AppUtils.isDebuggable(AppUtils.getApplication())) {
            XorCipher.decrypt(new byte[]{}, "");
        }
        try {
            JSONObject json = new JSONObject(data).optJSONObject(XorCipher.decrypt(new byte[]{}, ""));
            if (json != null) {
                JSONArray items = json.optJSONArray(XorCipher.decrypt(new byte[]{}, ""));
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            String adId = item.optString(XorCipher.decrypt(new byte[]{}, ""));
                            if (!TextUtils.isEmpty(adId)) {
                                IconController icon = getIcon(adId);
                                if (icon == null) {
                                    icon = new IconController();
                                    icons.put(adId, icon);
                                }
                                String name = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                String description = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                String type = item.optString(XorCipher.decrypt(new byte[]{}, ""));
                                // Uses a decrypted default when the target type is absent.
                                String targetType = item.optString(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                                String targetUrl = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                // For the matching target type, every occurrence of a decrypted
                                // token in a non-empty targetUrl is replaced with
                                // TrackerFacade.getStoredString().
                                if (TextUtils.equals(targetType, XorCipher.decrypt(new byte[]{}, "")) && !TextUtils.isEmpty(targetUrl)) {
                                    targetUrl = targetUrl.replace(XorCipher.decrypt(new byte[]{}, ""), TrackerFacade.getStoredString());
                                }
                                String targetStoreId = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                // Missing start time, end time and show time default to -1, and a
                                // missing countdown defaults to 0.
                                long startTime = item.optLong(XorCipher.decrypt(new byte[]{}, ""), -1);
                                long endTime = item.optLong(XorCipher.decrypt(new byte[]{}, ""), -1);
                                int showTime = item.optInt(XorCipher.decrypt(new byte[]{}, ""), -1);
                                String iconUrl = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                String title = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                String url = item.optString(XorCipher.decrypt(new byte[]{}, ""), "");
                                int countdownSeconds = item.optInt(XorCipher.decrypt(new byte[]{}, ""), 0);
                                if (icon.config == null) {
                                    icon.config = new AdData();
                                }
                                icon.config.adId = adId;
                                icon.config.name = name;
                                icon.config.description = description;
                                icon.config.type = type;
                                icon.config.targetType = targetType;
                                icon.config.targetUrl = targetUrl;
                                icon.config.targetStoreId = targetStoreId;
                                icon.config.startTime = startTime;
                                icon.config.endTime = endTime;
                                icon.config.showTime = showTime;
                                icon.config.iconUrl = iconUrl;
                                icon.config.title = title;
                                icon.config.url = url;
                                icon.config.countdownSeconds = countdownSeconds;
                                // One tracker per controller, keyed by the ad id and built on the
                                // application context; it is reused across reloads.
                                if (icon.tracker == null) {
                                    icon.tracker = new FrequencyCap(AppUtils.getApplication(), adId);
                                }
                                // Counts are reset only when the app is in the foreground at load
                                // time.
                                if (AppUtils.isForeground()) {
                                    icon.tracker.reset();
                                }
                                // showTime becomes the maximum count, and endTime is narrowed to
                                // int as the window in seconds. Example: an endTime of 3600 gives
                                // a 3600-second window, but 4294967396 (2^32 + 100) wraps to 100.
                                icon.tracker.setMaxCount(icon.config.showTime);
                                icon.tracker.setWindowSeconds((int) icon.config.endTime);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for an unknown id or a tracker that refuses. show runs before createAd, so a
     * page discarded by an activity switch is recreated with the new activity.
     */
    public void showIcon(Activity activity, String adId, int width, int height, int x, int y) {
        IconController icon = getIcon(adId);
        if (icon != null && icon.tracker != null && icon.tracker.canShow()) {
            icon.show(activity, width, height, x, y);
            createAd(activity, adId);
        }
    }

    /**
     * Removes the views first, which also destroys the held page, then drops the map entry.
     */
    public void hideIcon(String adId) {
        IconController icon = getIcon(adId);
        if (icon != null) {
            icon.removeViews();
            removeAd(adId);
        }
    }

    /**
     * Sends a revenue event with 0.0 dollars, passing the ad id as both a custom field and the
     * instance id, then notifies the callback.
     */
    public void reportClick(IconController icon) {
        if (icon == null || icon.config == null) return;
        sendEvent(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), icon.config.adId,
                XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""),
                0.0D, "", "", XorCipher.decrypt(new byte[]{}, ""), icon.config.adId);
        if (this.callback != null) {
            this.callback.onClick(buildEventJson(icon.config, XorCipher.decrypt(new byte[]{}, "")));
        }
    }

    /**
     * Reward events only notify the callback and send no revenue event.
     */
    public void reportRewarded(IconController icon) {
        if (this.callback != null && icon != null && icon.config != null) {
            this.callback.onRewarded(buildEventJson(icon.config, XorCipher.decrypt(new byte[]{}, "")));
        }
    }

    /**
     * Creates a page only for the matching type and only when none exists for the id, so repeated
     * showIcon calls reuse the page bound to the first activity.
     */
    private void createAd(Activity activity, String adId) {
        IconController icon = getIcon(adId);
        if (icon != null && TextUtils.equals(icon.config.type, XorCipher.decrypt(new byte[]{}, "")) && !ads.containsKey(icon.config.adId)) {
            H5PageController ad = new H5PageController(activity, icon.config);
            ads.put(icon.config.adId, ad);
        }
    }

    /**
     * Delegates to dismissAd, which keeps the controller's page reference.
     */
    public void closeAd(String adId) {
        IconController icon = getIcon(adId);
        if (icon != null) {
            icon.dismissAd();
        }
    }

    public void setCallback(IconCallback callback) {
        this.callback = callback;
    }

    public void reportImpression(IconController icon) {
        if (icon == null || icon.config == null) return;
        sendEvent(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), icon.config.adId,
                XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""),
                0.0D, "", "", XorCipher.decrypt(new byte[]{}, ""), icon.config.adId);
        if (this.callback != null) {
            this.callback.onImpression(buildEventJson(icon.config, XorCipher.decrypt(new byte[]{}, "")));
        }
    }

    /**
     * Builds four fields, one of them a fixed decrypted value; a null config or a failure returns
     * the decrypted default instead.
     */
    private String buildEventJson(AdData config, String eventName) {
        String res = XorCipher.decrypt(new byte[]{}, "");
        if (config != null) {
            try {
                JSONObject json = new JSONObject();
                json.putOpt(XorCipher.decrypt(new byte[]{}, ""), config.adId);
                json.putOpt(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                json.putOpt(XorCipher.decrypt(new byte[]{}, ""), config.type);
                json.putOpt(XorCipher.decrypt(new byte[]{}, ""), eventName);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Passes all arguments to TrackerFacade.trackRevenueDetailed in the same order.
     */
    private void sendEvent(String revenueCategory, String eventCustom1, String eventCustom2,
                           String adSdkName, String adAction,
                           double dollar, String rewardedId, String eventName,
                           String eventType, String eventInstanceId) {
        TrackerFacade.trackRevenueDetailed(revenueCategory, eventCustom1, eventCustom2,
                adSdkName, adAction, dollar,
                rewardedId, eventName,
                eventType, eventInstanceId);
    }

    /**
     * Fired through the page listener's onClaim and only notifies the callback.
     */
    public void reportRewardedClick(IconController icon) {
        if (this.callback != null && icon != null && icon.config != null) {
            this.callback.onRewardedClick(buildEventJson(icon.config, XorCipher.decrypt(new byte[]{}, "")));
        }
    }
}
