/*
 * Holds one process-wide AdmobAppOpenAd built from a parameter map. getInstance creates the
 * manager on its first call. init reads the ad unit id from params, and if it is non-empty and
 * differs from a second decoded value, it recycles any previous instance and builds a new one.
 * Null params or an unusable id leave the current instance as it is.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;

import app.crypto.XorCipher;

public class AppOpenAdManager {
    private static AppOpenAdManager instance;
    private final String adUnitIdKey = XorCipher.xorDecodeToString(new byte[]{}, "");
    private AdmobAppOpenAd appOpenAdInstance;

    private AppOpenAdManager() {
        this.appOpenAdInstance = null;
    }

    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    public void init(Application application, Map<String, String> params) {
        if (params != null) {
            String admobAppOpenAdUnitId = params.get(XorCipher.xorDecodeToString(new byte[]{}, ""));
            if (!TextUtils.isEmpty(admobAppOpenAdUnitId) && !TextUtils.equals(admobAppOpenAdUnitId, XorCipher.xorDecodeToString(new byte[]{}, ""))) {
                AdmobAppOpenAd admobAppOpenAd = this.appOpenAdInstance;
                if (admobAppOpenAd != null) {
                    // The old instance is recycled first so it stops getting lifecycle callbacks
                    // and cannot show an ad alongside the new one.
                    admobAppOpenAd.recycle();
                }
                this.appOpenAdInstance = new AdmobAppOpenAd(application, admobAppOpenAdUnitId);
            }
        }
    }
}
