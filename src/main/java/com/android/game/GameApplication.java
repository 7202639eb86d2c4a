/*
 * Runs once per process. AppGlobals.init goes first because ManifestFlags and other helpers take
 * the Application from it. Settings are loaded before the SDK starts, and the app-open ad manager
 * comes last because it takes the settings' custom values.
 */
package com.android.game;

import android.app.Application;

import com.appsflyer.ad.ctrl.admob.AppOpenAdManager;
import com.appsflyer.AppGlobals;

import app.analytics3.AnalyticsTracker;
import app.launcher.SdkFacade;
import app.settings.SettingsManager;

/** The app's start: sets the app-wide state, then starts the SDK layer. */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.init(this);
        SettingsManager.getInstance().init();
        SdkFacade.getInstance().initSdk(this);
        SdkFacade.getInstance().initAnalytics(this);
        AnalyticsTracker.getInstance().trackSession();
        AppOpenAdManager.getInstance().init(this, SettingsManager.getInstance().getCustomValues());
    }
}
