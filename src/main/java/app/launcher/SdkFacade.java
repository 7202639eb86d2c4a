/*
 * Routes lifecycle callbacks, analytics events, billing, remote-config reads and identifiers to
 * one of two back-end implementations, chosen on each call through isNewSdkEnabled. Several report
 * methods build a small JSON event through reportEvent and send it with TrackerFacade. They attach
 * the time since start only when it falls within two minutes. The class is a process-wide
 * singleton, and DialogManager calls back into getUid when opening a deep link.
 */
package app.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.d_2;
import com.appsflyer.ManifestFlags;

import app.util.DeviceInfo;

import app.crypto.XorCipher;

import app.analytics2.AnalyticsManager;
import app.analytics2.EventSyncManager;
import app.analytics2.SessionTimer;

import app.billing.BillingApi;

import app.config.AfConfig;
import app.config.ConsentManager;
import app.config.RemoteConfigHolder;

import app.config2.FeatureConfigManager;
import app.config2.RemoteConfig;
import app.config2.SdkConfigHolder;

import app.config3.DeviceEventHandler;
import app.config3.RemoteConfigManager;

import app.device.TrackerFacade;

import app.referrer.InstallReferrerHelper;

import app.session2.EventFlusher;
import app.session3.LegacyEventFlusher;

import app.events.EventCenter;
import app.events.EventType;

import app.bus.BusEventType;
import app.bus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkFacade {


    private long startTime = System.currentTimeMillis();
    /**
     * Incremented by each reportForegroundDuration call; counts calls within this process, not
     * successful reports.
     */
    private int launchCount = 0;

    private SdkFacade() {

    }


    public void onInit() {
    }

    /**
     * The new path registers the activity with EventSyncManager; the legacy path attaches
     * RemoteConfigManager listeners to it.
     */
    public void onActivityCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isNewSdkEnabled()) {
            EventSyncManager.getInstance().register(activity);
        } else {
            RemoteConfigManager.getInstance().registerListeners(activity);
        }
    }


    /**
     * Both paths post RESUME on their own bus and then call the same a_2.b, b.e and d_2.c helpers.
     * Only the new path forwards the resume to BillingApi.
     */
    public void onActivityResume(@NonNull Activity activity) {
        if (isNewSdkEnabled()) {
            EventCenter.getInstance().post(EventType.RESUME, null);
            com.appsflyer.a_2.b(activity);
            com.appsflyer.b.e();
            BillingApi.onResume(activity);
            d_2.c(activity);
            EventSyncManager.getInstance().onActivityResumed(activity);
        } else {
            EventBus.getInstance().post(BusEventType.RESUME, null);
            com.appsflyer.a_2.b(activity);
            com.appsflyer.b.e();
            d_2.c(activity);
            RemoteConfigManager.getInstance().restoreState(activity);
        }
    }


    /**
     * Counterpart of onActivityResume; the legacy persistState here pairs with restoreState there,
     * and neither path calls BillingApi on pause.
     */
    public void onActivityPause(@NonNull Activity activity) {
        if (isNewSdkEnabled()) {
            EventCenter.getInstance().post(EventType.PAUSE, null);
            com.appsflyer.a_2.a(activity);
            com.appsflyer.b.d();
            d_2.b(activity);
            EventSyncManager.getInstance().onActivityPaused(activity);
        } else {
            EventBus.getInstance().post(BusEventType.PAUSE, null);
            com.appsflyer.a_2.a(activity);
            com.appsflyer.b.d();
            d_2.b(activity);
            RemoteConfigManager.getInstance().persistState(activity);
        }
    }

    public void onDestroy() {
    }

    /**
     * Drawn from FeatureConfigManager or ConsentManager, which are different sources from the ones
     * getRatio reads.
     */
    public float getSamplingPercent() {
        if (isNewSdkEnabled()) {
            return FeatureConfigManager.getInstance().getSamplingPercent();
        } else {
            return ConsentManager.getInstance().getDefaultWeight();
        }
    }


    public long getElapsedTime() {
        if (isNewSdkEnabled()) {
            return SessionTimer.getInstance().getElapsed();
        } else {
            return app.config3.SessionTimer.getInstance().getElapsedTime();
        }
    }


    public void onActivityDestroy(@NonNull Activity activity) {
        if (isNewSdkEnabled()) {
            BillingApi.destroy(activity);
        } else {
            BillingApi.destroy(activity);
        }
    }


    /**
     * The legacy path initializes TrackerFacade with a key decoded from XorCipher; the new path
     * passes no key.
     */
    public void initAnalytics(Application application) {
        if (isNewSdkEnabled()) {
            TrackerFacade.init(application);
        } else {
            TrackerFacade.initWithKey(application, XorCipher.xorDecodeToString(new byte[]{}, ""));
        }
    }


    public void setCustomId(String customId) {
        if (isNewSdkEnabled()) {
            EventSyncManager.getInstance().addTrackedId(customId);
        } else {
            RemoteConfigManager.getInstance().submitId(customId);
        }
    }


    /**
     * Read on every call rather than stored, so all routing in this class follows whatever
     * ManifestFlags.useNewSdk returns at that moment.
     */
    public boolean isNewSdkEnabled() {
        return ManifestFlags.useNewSdk();
    }


    public void startTracking() {
        if (isNewSdkEnabled()) {
            AnalyticsManager.getInstance().requestInit();
        } else {
            DeviceEventHandler.getInstance().fetchAll();
        }
    }


    public void flush() {
        if (isNewSdkEnabled()) {
            EventFlusher.getInstance().flush();
        } else {
            LegacyEventFlusher.getInstance().flush();
        }
    }


    /**
     * On the legacy path the sku goes to RemoteConfigManager.acknowledge instead of a purchase
     * call.
     */
    public void purchase(String sku) {
        if (isNewSdkEnabled()) {
            BillingApi.purchase(sku);
        } else {
            RemoteConfigManager.getInstance().acknowledge(sku);
        }
    }


    public void setUserProperty(String token) {
        if (isNewSdkEnabled()) {
            AnalyticsManager.getInstance().sendJson(token);
        } else {
            DeviceEventHandler.getInstance().refresh(token);
        }
    }


    public void reportLaunchDuration() {
        // Milliseconds since start as kept by AppGlobals; reportEvent drops the value if it falls
        // outside its range check.
        long elapsed = com.appsflyer.AppGlobals.getMillisSinceStart();

        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), elapsed, hasAttribution());
    }


    public void trackPage(String pageInfo) {
        if (isNewSdkEnabled()) {
            AnalyticsManager.getInstance().handleCampaignJson(pageInfo);
        } else {
            DeviceEventHandler.getInstance().onMessage(pageInfo);
        }
    }


    public void setEventIds(List<Integer> trackedIds) {
        if (isNewSdkEnabled()) {
            AnalyticsManager.getInstance().sendIdList(trackedIds);
        } else {
            DeviceEventHandler.getInstance().fetchByIds(trackedIds);
        }
    }


    /**
     * Builds a JSON object with the event name under a fixed key. elapsedTime is added only when
     * it lies strictly between 0 and 120000 ms. For example, 4500 is included, while -1 (as
     * reportSessionStart passes) or 130000 is left out. The attribution key is written only when
     * true, so it is absent rather than false otherwise. Any JSON or tracking exception is printed
     * and swallowed, so reporting cannot break the caller.
     */
    private void reportEvent(String str, long elapsedTime, boolean includeAttribution) {
        try {
            JSONObject json = new JSONObject();
            json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), str);
            if (elapsedTime > 0 && elapsedTime < 120000) {
                json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), elapsedTime);
            }
            if (includeAttribution) {
                json.put(XorCipher.xorDecodeToString(new byte[]{}, ""), true);
            }
            TrackerFacade.trackJsonObject(XorCipher.xorDecodeToString(new byte[]{}, ""), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasAttribution() {
        return com.appsflyer.AppGlobals.hasAttributionId();
    }


    /**
     * Both branches build the same map: key under one name, and value only when it is non-null and
     * non-empty. trackMappedEvent then checks the flag again to choose the back end.
     */
    public void trackKeyedEvent(int eventId, String key, String value) {
        if (isNewSdkEnabled()) {
            Map<String, String> map = new HashMap<>();
            map.put(XorCipher.xorDecodeToString(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(value)) {
                map.put(XorCipher.xorDecodeToString(new byte[]{}, ""), value);
            }
            trackMappedEvent(eventId, map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(XorCipher.xorDecodeToString(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(value)) {
                map.put(XorCipher.xorDecodeToString(new byte[]{}, ""), value);
            }
            trackMappedEvent(eventId, map);
        }
    }


    public void reportSessionStart() {
        // Attribution is read once and shared, so both start events carry the same flag; -1 keeps
        // elapsed time out of both.
        boolean attribution = hasAttribution();
        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), -1L, attribution);
        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), -1L, attribution);
    }


    /**
     * isRequired becomes forceClose, so a required prompt ends the process when it is cancelled or
     * its neutral button is pressed.
     */
    public void showDialog(String message, boolean isRequired, String deepLink, String fallbackUrl) {
        DialogManager.getInstance().showDialog(message, isRequired, deepLink, fallbackUrl);
    }


    /**
     * The same key and default are passed unchanged to RemoteConfig or AfConfig; the float and
     * string getters below follow the same pattern.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (isNewSdkEnabled()) {
            return RemoteConfig.getInstance().getBoolean(key, defaultValue);
        } else {
            return AfConfig.getInstance().getBoolean(key, defaultValue);
        }
    }


    public float getFloatValue(String key, float defaultValue) {
        if (isNewSdkEnabled()) {
            return RemoteConfig.getInstance().getFloat(key, defaultValue);
        } else {
            return AfConfig.getInstance().getFloat(key, defaultValue);
        }
    }


    public String getStringValue(String key, String defaultValue) {
        if (isNewSdkEnabled()) {
            return RemoteConfig.getInstance().getString(key, defaultValue);
        } else {
            return AfConfig.getInstance().getString(key, defaultValue);
        }
    }


    public void reportExitDuration() {
        long elapsed = com.appsflyer.AppGlobals.getMillisSinceStart();

        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), elapsed, hasAttribution());
    }


    public void reportResumeDuration() {
        long elapsed = com.appsflyer.AppGlobals.getMillisSinceStart();

        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), elapsed, hasAttribution());
    }


    public void reportForegroundDuration() {
        // Counted before the event is sent, so the counter advances even if reportEvent fails.
        ++launchCount;
        long elapsed = com.appsflyer.AppGlobals.getMillisSinceStart();

        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), elapsed, hasAttribution());
    }


    /**
     * The new path asks RemoteConfig whether the feature is enabled; the legacy path asks
     * AfConfig.isEnabled.
     */
    public boolean hasKey(String key) {
        if (isNewSdkEnabled()) {
            return RemoteConfig.getInstance().isFeatureEnabled(key);
        } else {
            return AfConfig.getInstance().isEnabled(key);
        }
    }


    public void trackMappedEvent(int eventId, Map<String, String> params) {
        if (isNewSdkEnabled()) {
            AnalyticsManager.getInstance().sendEventParams(eventId, params);
        } else {
            DeviceEventHandler.getInstance().postParams(eventId, params);
        }
    }


    public void trackValue(int eventId, String value) {
        if (isNewSdkEnabled()) {
            AnalyticsManager.getInstance().sendEventValue(eventId, value);
        } else {
            DeviceEventHandler.getInstance().postValue(eventId, value);
        }
    }


    /**
     * On the legacy path, "initialized" means RemoteConfigManager reports that tracking is active.
     */
    public boolean isInitialized() {
        if (isNewSdkEnabled()) {
            return EventSyncManager.getInstance().isInitialized();
        } else {
            return RemoteConfigManager.getInstance().isTracking();
        }
    }


    public float getRatio() {
        if (isNewSdkEnabled()) {
            return RemoteConfig.getInstance().getSamplingRate();
        } else {
            return AfConfig.getInstance().getSampleRate();
        }
    }


    public void reportPauseDuration() {
        long elapsed = com.appsflyer.AppGlobals.getMillisSinceStart();

        reportEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), elapsed, hasAttribution());
    }


    /**
     * The payload is the current network connectivity of the application context, boxed as a
     * Boolean for the bus.
     */
    public void reportPermissionStatus() {
        if (isNewSdkEnabled()) {
            EventCenter.getInstance().post(EventType.PERMISSION_STATUS,
                    Boolean.valueOf(DeviceInfo.isNetworkConnected(com.appsflyer.AppGlobals.getApplication())));
        } else {
            EventBus.getInstance().post(BusEventType.PERMISSION_STATUS,
                    Boolean.valueOf(DeviceInfo.isNetworkConnected(com.appsflyer.AppGlobals.getApplication())));
        }
    }


    /**
     * Pairs with reset: the new path reads and refreshes the FeatureConfigManager net-opt state,
     * and the legacy path reads and syncs ConsentManager.
     */
    public boolean isEnabled() {
        if (isNewSdkEnabled()) {
            return FeatureConfigManager.getInstance().isNetOptEnabled();
        } else {
            return ConsentManager.getInstance().isEnabled();
        }
    }


    public void reset() {
        if (isNewSdkEnabled()) {
            FeatureConfigManager.getInstance().refreshNetOpt();
        } else {
            ConsentManager.getInstance().syncState();
        }
    }


    public String getConfigJson() {
        if (isNewSdkEnabled()) {
            return SdkConfigHolder.getInstance().getRawConfigJson();
        } else {
            return RemoteConfigHolder.getInstance().getConfigJson();
        }
    }


    /**
     * Also used by DialogManager.openTarget as the uid passed with deep links.
     */
    public String getUid() {
        if (isNewSdkEnabled()) {
            return FeatureConfigManager.getInstance().getDeviceId();
        } else {
            return ConsentManager.getInstance().getUserId();
        }
    }


    public String getSessionId() {
        if (isNewSdkEnabled()) {
            return SdkConfigHolder.getInstance().getStoredAppId();
        } else {
            return RemoteConfigHolder.getInstance().getCachedId();
        }
    }


    public static SdkFacade getInstance() {
        return instance;
    }

    /**
     * Created during class initialization, before getInstance can run, so callers do not receive
     * null.
     */
    private static final SdkFacade instance = new SdkFacade();

    /**
     * Only connects the install referrer helper; initAnalytics and startTracking still have to be
     * called separately.
     */
    public void initSdk(Application application) {
        InstallReferrerHelper.getInstance().connect(application);
    }
}
