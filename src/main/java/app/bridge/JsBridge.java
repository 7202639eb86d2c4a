/*
 * Exposes static methods that the game's JavaScript layer calls to drive ads, analytics,
 * configuration and device features, handing each request to singletons such as ReportSender,
 * SdkFacade, TrackerFacade, EventLogger and VibrationHelper. Methods that touch ads, views, URLs,
 * vibration or the event logger wrap their work in a Runnable posted to the AppGlobals main
 * handler, so they return before that work runs. Availability checks, configuration getters and
 * tracker calls run on the calling thread and return directly. Methods taking an Object treat it
 * as a JavaScript callback handle and answer through ExportJavaFunction.CallBackToJS instead of a
 * return value. Shared state lives in those singletons, such as the last interstitial show time
 * used for the cooldown and the ActivityTracker enabled flag set by startDelayedSession.
 */
package app.bridge;

import android.text.TextUtils;
import android.util.Log;

import ads.max.ReportSender;
import ads.max.InterstitialAdManager;
import app.crypto.XorCipher;
import app.device.TrackerFacade;
import app.launcher.SdkFacade;
import app.util.AppHelper;
import app.util.DeviceInfo;
import app.util.EventLogger;
import app.util.SplashOverlay;
import app.util.VibrationHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static entry points for the game's JavaScript layer; most calls are posted to the main handler.
 */
public class JsBridge {

    /**
     * Decoded once when the class loads; it is the Log tag used by logCheckedFlag and
     * putConfigEntries and the value returned by getLogTag.
     */
    private static String logTag = XorCipher.xorDecodeToString(
            new byte[]{},
            "");

    public static void forwardEvent(String data) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Runs on the calling thread with the raw string, not posted to the main handler.
        ReportSender.getInstance().loadIconConfig(data);
    }

    /**
     * Both gates are evaluated inside the posted Runnable, so they use the sampling percent and
     * last show time current on the main thread, not at call time; if either gate fails the
     * interstitial is simply not shown and nothing is reported back.
     */
    public static void requestWhenReady(final String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Sampling gate: AppHelper.isSampled decides from the percent supplied by
                // SdkFacade whether this request takes part at all.
                if (!AppHelper.isSampled(SdkFacade.getInstance().getSamplingPercent())) {
                    getLogTag();
                    XorCipher.xorDecodeToString(new byte[]{},
                            "");
                    return;
                }
                // Cooldown in milliseconds: with getRatio() of 30 and the last interstitial shown
                // 20 000 ms ago, 20 000 < 30 000 so the request is dropped; at 31 000 ms it
                // proceeds to showInterstitial.
                if (new Date().getTime() - InterstitialAdManager.getInstance().getLastShownTime() < SdkFacade.getInstance().getRatio() * 1000) {
                    getLogTag();
                    XorCipher.xorDecodeToString(new byte[]{},
                            "");
                    return;
                }
                ReportSender.getInstance().showInterstitial(placement);
            }
        });
    }

    /**
     * Loads and checks the rewarded ad synchronously, then posts the show; a true return means the
     * ad was available at check time, while the show itself happens later on the main thread.
     */
    public static boolean tryActivate(final String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        ReportSender.getInstance().loadRewarded(placement);
        if (ReportSender.getInstance().isRewardedAvailable(placement)) {
            com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
                @Override public void run() {
                    ReportSender.getInstance().showRewarded(placement);
                }
            });
            return true;
        }
        return false;
    }

    public static void removeItem(final String name) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                ReportSender.getInstance().hideIcon(name);
            }
        });
    }

    public static void applySetting(String customId) {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        SdkFacade.getInstance().setCustomId(customId);
    }

    static String getLogTag() {
        return logTag;
    }

    public static void reportPermission(Object object, final String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        ReportSender.getInstance().loadRewarded(placement);
        // The availability result is sent to JavaScript first, and only when it is true is the
        // show posted, so the script learns the outcome before any ad appears.
        boolean isTrue = ReportSender.getInstance().isRewardedAvailable(placement);
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), isTrue);
        if (isTrue) {
            com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
                @Override public void run() {
                    ReportSender.getInstance().showRewarded(placement);
                }
            });
        }
    }

    public static void reportLocale(Object object, String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Reports interstitial availability to the callback; no load is triggered here, unlike
        // reportPermission.
        boolean valid = ReportSender.getInstance().isInterstitialAvailable(placement);
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), valid);
    }

    public static void flushQueue() {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                ReportSender.getInstance().loadAds();
            }
        });
    }

    public static void sendEventData(final String eventName, final String valueSet) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // The JSON is parsed on the calling thread; a null map means nothing is posted and the
        // event is dropped without any log.
        final Map<String, String> valueMap = AppHelper.parseJsonToMap(valueSet);
        if (valueMap != null) {
            com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
                @Override public void run() {
                    EventLogger.logEventWithParams(com.appsflyer.AppGlobals.getApplication(), eventName, valueMap);
                }
            });
        }
    }

    public static void sendWithoutFlagNoop(String data, String valueSet) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        TrackerFacade.trackDeepLink(data, valueSet);
    }

    /**
     * Synchronous interstitial availability check for the placement.
     */
    public static boolean getFlagValue(String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        return ReportSender.getInstance().isInterstitialAvailable(placement);
    }

    /**
     * Synchronous rewarded availability check; unlike tryActivate it does not request a load
     * first.
     */
    public static boolean containsItem(String placement) {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        return ReportSender.getInstance().isRewardedAvailable(placement);
    }

    /**
     * The argument is not read; callers such as logFlagWithExtra pass a URL here after storing it
     * with setResult.
     */
    public static void startDelayedSession(String ignored) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // The flag is set synchronously, before the delayed steps below have run.
        ActivityTracker.getInstance().enabled = true;
        com.appsflyer.AppGlobals.getMainHandler().postDelayed(new Runnable() {
            @Override public void run() {
                SplashOverlay.getInstance().hide();
                // These three steps run in one Runnable in this order: the splash overlay is
                // hidden, then CallbackRouter starts, then the pause duration is reported, all
                // after the 10 ms delay.
                CallbackRouter.getInstance().start();
                SdkFacade.getInstance().reportPauseDuration();
            }
        }, 10L);
    }

    public static void submitValue(String sku) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + sku;
        // The purchase request is started on the calling thread, not posted.
        SdkFacade.getInstance().purchase(sku);
    }

    public static void handleUrl(String targetUrl) {
        // Routes the URL through logEventFlag with the flag false, so it is tracked as an event
        // name with count 1 unless it matches the filtered name there.
        logEventFlag(targetUrl, false);
    }

    /**
     * Posts a cancellation of any running vibration on the main thread; no tracking call is made.
     */
    public static void initTracking() {
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                VibrationHelper.cancelVibration(com.appsflyer.AppGlobals.getApplication());
            }
        });
    }

    public static void refreshState() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        SdkFacade.getInstance().startTracking();
    }

    public static void cancelItem(final String placement) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + placement;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Despite the method name, this posts a show of the rewarded ad for the placement
                // through showMaxRewarded.
                ReportSender.getInstance().showMaxRewarded(placement);
            }
        });
    }

    public static void removeEntry(final String placement) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + placement;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a show of the interstitial for the placement through showMaxInterstitial.
                ReportSender.getInstance().showMaxInterstitial(placement);
            }
        });
    }

    public static boolean enqueueItem(String placement) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + placement;
        // Readiness is queried on the calling thread and returned as is.
        boolean isValid = ReportSender.getInstance().isMaxRewardedReady(placement);
        String logTmp = XorCipher.xorDecodeToString(new byte[]{}, "") + isValid;

        return isValid;
    }

    public static boolean dequeueItem(String placement) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + placement;
        // Returns interstitial readiness synchronously, without posting.
        return ReportSender.getInstance().isMaxInterstitialReady(placement);
    }

    public static void checkItem(final String name) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a pause of the icon ad identified by name.
                ReportSender.getInstance().pauseIconAd(name);
            }
        });
    }

    public static void verifyItem(final String name) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a close of the icon ad identified by name.
                ReportSender.getInstance().closeIconAd(name);
            }
        });
    }

    public static void dispatchResult(final String eventName) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Logs a stop for the event name with the application context on the main thread.
                EventLogger.logStop(com.appsflyer.AppGlobals.getApplication(), eventName);
            }
        });
    }

    public static void sendDefaultData(final String targetUrl) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // A null or empty URL falls back to the application id from DeviceInfo; the choice
                // is made inside the Runnable, and the SdkFacade uid is attached when the URL is
                // opened from the current activity.
                String url = TextUtils.isEmpty(targetUrl) ? DeviceInfo.getAppId(com.appsflyer.AppGlobals.getApplication()) : targetUrl;
                AppHelper.openUrlWithUid(
                        ActivityTracker.getInstance().getActivity(),
                        url,
                        SdkFacade.getInstance().getUid());
            }
        });
    }

    public static void sendRawData(final String url) {
        String logTest = XorCipher.xorDecodeToString(new byte[]{},
                "") + url;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Opens the URL from the current activity with no fallback and no uid, unlike
                // sendDefaultData.
                AppHelper.openUrl(ActivityTracker.getInstance().getActivity(), url);
            }
        });
    }

    public static void applyOption(String token) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        SdkFacade.getInstance().setUserProperty(token);
    }

    public static void parseIntList(String json) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // The list starts empty so setEventIds is always called, even when parsing fails.
        List<Integer> listData = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(json);
            // The array is read under a decoded key; a missing key or malformed JSON throws and
            // leaves the list empty.
            JSONArray array = data.getJSONArray(XorCipher.xorDecodeToString(new byte[]{0, 88, 87, 95, 105, 91, 7, 68}, ""));
            for (int i = 0; i < array.length(); i++) {
                // Each element is cast to Integer; an element of another type throws, so for an
                // array whose third element is text the list keeps only the first two values.
                listData.add((Integer) (array.get(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever was collected before any exception, possibly nothing, replaces the event ids in
        // SdkFacade.
        SdkFacade.getInstance().setEventIds(listData);
    }

    public static void probeItem(final String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                ReportSender.getInstance().isRewardedAvailable(placement);
            }
        });
    }

    public static void sendEvent(String eventName) {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        com.appsflyer.a_2.a(eventName);
    }

    public static void logFlagUnused(String currentKey, int code, String url) {
        // Stores the code and URL with an empty extra, then starts the delayed session exactly as
        // logFlagWithExtra does.
        ActivityTracker.getInstance().setResult(code, url, "");
        startDelayedSession(url);
    }

    public static void clearItem2Unused() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Any exception from this call is printed and swallowed so the JavaScript caller is not
        // interrupted.
        try {
            com.appsflyer.d_2.d(ActivityTracker.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearItem3Unused(final String key) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + key;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a reload of the banner identified by key.
                ReportSender.getInstance().reloadBanner(key);
            }
        });
    }

    public static void sendPlainDataUnused(final String eventName, final String value) {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Logs the event with a single string value on the main thread.
                EventLogger.logEventWithValue(com.appsflyer.AppGlobals.getApplication(), eventName, value);
            }
        });
    }

    public static void reportCountry(Object object) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Sends SdkFacade's initialized state to the JavaScript callback.
        boolean isTrue = SdkFacade.getInstance().isInitialized();
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), isTrue);
    }

    public static boolean checkPermissionUnused() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        boolean isTrue = SdkFacade.getInstance().isInitialized();
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + isTrue;
        return isTrue;
    }

    public static boolean checkPermission() {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        // Connectivity is checked synchronously with the application context; the method reports
        // network state, not a permission.
        return DeviceInfo.isNetworkConnected(com.appsflyer.AppGlobals.getApplication());
    }

    public static long getElapsedTime() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Returns the raw elapsed time from SdkFacade with no unit conversion.
        return SdkFacade.getInstance().getElapsedTime();
    }

    public static void removeRecordUnused(final String name) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a release of the icon identified by name.
                ReportSender.getInstance().releaseIcon(name);
            }
        });
    }

    public static void logFlagWithExtra(String currentKey, int code, String url, String extra) {
        // Same flow as logFlagUnused but forwards the caller's extra string to setResult.
        ActivityTracker.getInstance().setResult(code, url, extra);
        startDelayedSession(url);
    }

    public static void logEventValue(String eventName, String value) {
        // Delegates with the flag false.
        logEventValueFlag(eventName, value, false);
    }

    public static void reportElapsed(Object object) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        long elapsedTime = SdkFacade.getInstance().getElapsedTime();
        // Delivers the elapsed time as a long to the JavaScript callback.
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), elapsedTime);
    }

    public static float getElapsedSeconds() {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        // Returns the same value as getElapsedTime widened from long to float; no division into
        // seconds happens here.
        return SdkFacade.getInstance().getElapsedTime();
    }

    public static void setCustomIdUnused(String pageInfo) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + pageInfo;
        // Forwards the page string to SdkFacade.trackPage on the calling thread.
        SdkFacade.getInstance().trackPage(pageInfo);
    }

    public static void reportString(Object object) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Delivers the SdkFacade session id to the JavaScript callback.
        String sessionId = SdkFacade.getInstance().getSessionId();
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), sessionId);
    }

    public static void reportEnabled(Object object, String placement) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Rewarded availability sent to the callback without triggering a load.
        boolean isTrue = ReportSender.getInstance().isRewardedAvailable(placement);
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), isTrue);
    }

    public static void logEventFlag(String eventName, boolean flag) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + eventName + XorCipher.xorDecodeToString(new byte[]{}, "") + flag;
        // A decoded name is compared against the event name; on a match the method returns early
        // and that name is never tracked.
        if (XorCipher.xorDecodeToString(new byte[]{}, "")
                .equals(eventName)) {
            return;
        }
        // Every other event is tracked with a fixed count of 1 and the caller's flag.
        TrackerFacade.trackIntEvent(eventName, 1, flag);
    }

    public static String getSessionId() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Read straight from SdkFacade on the calling thread.
        String sessionId = SdkFacade.getInstance().getSessionId();
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + sessionId;
        return sessionId;
    }

    public static String getLocaleName() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Taken from the application's resource configuration, so it follows the app's configured
        // locale rather than Locale.getDefault as getCountry does.
        String localeName = com.appsflyer.AppGlobals.getApplication().getResources().getConfiguration().locale.toString();
        String log = XorCipher.xorDecodeToString(new byte[]{},
                "") + localeName;
        // An empty name skips normalization and is returned as is.
        if (!TextUtils.isEmpty(localeName)) {
            localeName = localeName.replace(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
            // String.split treats its argument as a regular expression, so the decoded separator
            // is matched as a pattern, not a literal.
            String[] parts = localeName.split(XorCipher.xorDecodeToString(new byte[]{}, ""));
            // keep only the first two parts of the locale name
            if (parts.length > 2) {
                // With a name split into parts a, b and c, the result is a, the decoded joiner,
                // then b; names with one or two parts keep the form left by the replacement step.
                localeName = parts[0] + XorCipher.xorDecodeToString(new byte[]{}, "") + parts[1];
            }
        }
        String logResult = XorCipher.xorDecodeToString(new byte[]{}, "") + localeName;
        return localeName;
    }

    public static String getTrackerId() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        String trackerId = com.appsflyer.b.c();
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + trackerId;
        return trackerId;
    }

    public static void markEntry(final String key) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + key;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a record that the interstitial for the key was shown.
                ReportSender.getInstance().markInterstitialShown(key);
            }
        });
    }

    public static void selectIndex(final int index) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a banner show at the given index.
                ReportSender.getInstance().showBanner(index);
            }
        });
    }

    public static void logEventValueFlag(String eventName, String value, boolean flag) {
        String log = XorCipher.xorDecodeToString(new byte[]{},
                "") + eventName + XorCipher.xorDecodeToString(new byte[]{}, "") + value
                + XorCipher.xorDecodeToString(new byte[]{}, "") + flag;
        // Same early-return filter as logEventFlag, using its own decoded name.
        if (XorCipher.xorDecodeToString(new byte[]{}, "")
                .equals(eventName)) {
            return;
        }
        // The string value is tracked with the event name and flag through trackNamedEvent.
        TrackerFacade.trackNamedEvent(eventName, value, flag);
    }

    public static boolean hasConfig(String key) {
        // Delegates the key lookup to SdkFacade.
        return SdkFacade.getInstance().hasKey(key);
    }

    public static void logCheckedFlag(String eventName, String value, boolean flag) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + eventName + XorCipher.xorDecodeToString(new byte[]{}, "") + flag;
        // A null or empty value is logged as an error under logTag and never reaches the tracker.
        if (TextUtils.isEmpty(value)) {
            Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, ""));
            return;
        }
        // Tracker exceptions are printed and swallowed, so JavaScript callers never see a failure.
        try {
            TrackerFacade.trackEventChecked(eventName, value, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logChecked(String eventName, String value) {
        // Delegates with the flag false.
        logCheckedFlag(eventName, value, false);
    }

    public static void sendEventMap(final String eventName, final Map<String, String> params) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // A null map drops the event; a non-null map is handed to the Runnable by reference, so
        // changes made by the caller before it runs are seen.
        if (params != null) {
            com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
                @Override public void run() {
                    EventLogger.logEventWithParams(com.appsflyer.AppGlobals.getApplication(), eventName, params);
                }
            });
        }
    }

    public static void reportLocaleName(Object object) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Uses getLocaleName, so the callback receives the normalized name.
        String localeName = getLocaleName();
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), localeName);
    }

    public static void logEventMap(String eventName, Map<String, Object> params) {
        // Delegates with the flag false.
        logEventMapFlag(eventName, params, false);
    }

    public static void reportCountryName(Object object) {
        XorCipher.xorDecodeToString(new byte[]{},
                "");
        // Uses getCountry, which can be an empty string when the default locale has no country.
        String country = getCountry();
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), country);
    }

    public static void logEventMapFlag(String eventName, Map<String, Object> params, boolean flag) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + eventName + XorCipher.xorDecodeToString(new byte[]{}, "") + flag;
        // No name filter here, unlike logEventFlag and logEventValueFlag; every event goes to
        // trackMapEvent.
        TrackerFacade.trackMapEvent(eventName, params, flag);
    }

    public static String getCountry() {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Reads the JVM default locale, not the resource configuration used by getLocaleName.
        String country = Locale.getDefault().getCountry();
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + country;
        return country;
    }

    public static void logEventJson(String eventName, JSONObject params, boolean flag) {
        // Passes the JSON object and flag straight to the tracker on the calling thread.
        TrackerFacade.trackJsonObject(eventName, params, flag);
    }

    public static void updateView(final String name, final int first, final int second, final int third, final int fourth) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts the name and four integers unchanged to ReportSender.updateView.
                ReportSender.getInstance().updateView(name, first, second, third, fourth);
            }
        });
    }

    public static void noteFlag(boolean flag) {
        String log = XorCipher.xorDecodeToString(new byte[]{},
                "") + flag;
    }

    public static void sendEventDataWithCount(String eventName, String valueSet, int count) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        Map<String, String> map = AppHelper.parseJsonToMap(valueSet);
        // Unlike sendEventData, an unparsable value set becomes an empty map, so the event is
        // still logged with its count.
        sendEventMapWithCount(eventName, map == null ? new HashMap<String, String>() : map, count);
    }

    public static void putConfigEntry(int key, String value) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "")
                + key;
        try {
            // Tracker exceptions are printed and swallowed.
            SdkFacade.getInstance().trackValue(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInstalled(String name) {
        // Checks by name with the application context whether the package is installed.
        return AppHelper.isInstalled(com.appsflyer.AppGlobals.getApplication(), name);
    }

    public static void sendEventMapWithCount(final String eventName, final Map<String, String> params, final int count) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        if (params != null) {
            com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
                @Override public void run() {
                    // The count is forwarded unchanged as the event value.
                    EventLogger.logEventWithParamsAndValue(com.appsflyer.AppGlobals.getApplication(), eventName, params, count);
                }
            });
        }
    }

    public static void showViewInActivity(final String name, final int first, final int second, final int third, final int fourth) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // The current activity is resolved inside the Runnable, so it is the one tracked
                // when the main thread runs.
                ReportSender.getInstance().showViewIn(ActivityTracker.getInstance().getActivity(), name, first, second, third, fourth);
            }
        });
    }

    public static void reportNetworkState(Object object) {
        XorCipher.xorDecodeToString(new byte[]{}, "");
        // Connectivity result is delivered to the callback as a boolean.
        boolean connected = DeviceInfo.isNetworkConnected(com.appsflyer.AppGlobals.getApplication());
        ExportJavaFunction.CallBackToJS(object, XorCipher.xorDecodeToString(new byte[]{}, ""), connected);
    }

    public static void startVibration(final int first, final int second) {
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Both integers are forwarded unchanged to vibrateWithAmplitude on the main
                // thread.
                VibrationHelper.vibrateWithAmplitude(com.appsflyer.AppGlobals.getApplication(), first, second);
            }
        });
    }

    public static void startVibrationWithKey(final String key, final int value) {
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // The key and value are forwarded to vibrateFromJson on the main thread.
                VibrationHelper.vibrateFromJson(com.appsflyer.AppGlobals.getApplication(), key, value);
            }
        });
    }

    public static void putConfigEntries(int key, String valueSet) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + key;
        try {
            Map<String, String> map = AppHelper.parseJsonToMap(valueSet);
            // Only a non-null, non-empty map is tracked; otherwise the raw value set is logged as
            // an error under logTag.
            if (map != null && !map.isEmpty()) {
                SdkFacade.getInstance().trackMappedEvent(key, map);
            } else {
                Log.e(logTag, XorCipher.xorDecodeToString(new byte[]{}, "") + valueSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putConfigPair(int key, String first, String second) {
        String log = XorCipher.xorDecodeToString(new byte[]{},
                "") + key;
        try {
            // Both strings go unchanged with the key to trackKeyedEvent; failures are printed and
            // swallowed.
            SdkFacade.getInstance().trackKeyedEvent(key, first, second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getConfigBoolean(String key, boolean defaultValue) {
        // The caller's default is passed through to SdkFacade, which supplies the result.
        return SdkFacade.getInstance().getBooleanValue(key, defaultValue);
    }

    public static float getConfigFloat(String key, float defaultValue) {
        return SdkFacade.getInstance().getFloatValue(key, defaultValue);
    }

    public static String getConfigString(String key, String defaultValue) {
        return SdkFacade.getInstance().getStringValue(key, defaultValue);
    }

    public static void showViewWithFlag(final String name, final int first, final int second, final int third, final int fourth, final boolean flag) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Same as showView but also forwards the boolean flag.
                ReportSender.getInstance().showViewWithFlag(name, first, second, third, fourth, flag);
            }
        });
    }

    public static void prepareItem(final String key) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + key;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts a load of the interstitial for the key, preparing it for later
                // availability checks.
                ReportSender.getInstance().loadInterstitial(key);
            }
        });
    }

    public static void showView(final String name, final int first, final int second, final int third, final int fourth) {
        String log = XorCipher.xorDecodeToString(new byte[]{}, "") + name;
        com.appsflyer.AppGlobals.getMainHandler().post(new Runnable() {
            @Override public void run() {
                // Posts the name and four integers unchanged to ReportSender.showView.
                ReportSender.getInstance().showView(name, first, second, third, fourth);
            }
        });
    }

    public static void forwardProperty(String key, String name, Object value) {
        com.appsflyer.d_2.a(key, name, value);
    }

    public static void ignore(String value) {
    }

}
