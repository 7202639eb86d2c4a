/*
 * Fetches the install referrer from the Play install referrer service and passes it on to
 * analytics, the tracker, stored metadata and an optional callback. connect builds a new
 * InstallReferrerClient on the singleton and registers a ReferrerStateListener. When setup returns
 * OK with a non-empty referrer, the listener calls onReferrerReceived and sets the static
 * referrerHandled flag. Disconnects trigger reconnects, immediate at first and later delayed on
 * retryHandler, until a referrer is handled or the static retryCount reaches its cap. setCallback
 * must be called before the referrer arrives for the callback to see it, and processReferrer
 * re-sends whatever string getReferrer reads back from preferences.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppGlobals;

import app.crypto.XorCipher;
import app.device.TrackerFacade;
import app.util.AppHelper;
import app.util.EventLogger;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstallReferrerHelper {

    public static final String TAG = XorCipher.xorDecodeToString(new byte[]{},"");

    /**
     * Static, so one flag covers the whole process; it is set only after a non-empty referrer was
     * delivered, and the disconnect handler reads it to decide whether to keep retrying.
     */
    static boolean referrerHandled = false;

    /**
     * Replaced on every connect call; the listener reaches it through the helper to fetch details
     * and end the connection, so it always refers to the newest connection attempt.
     */
    InstallReferrerClient referrerClient;
    /**
     * Optional; while it is null, onReferrerReceived skips the notification. A later setCallback
     * call replaces the earlier one.
     */
    private EnvironmentChecks callback;

    /**
     * Reads a string preference through the application held by AppGlobals, with the empty string
     * as the default when nothing is stored.
     */
    public String getReferrer(){
        return AppHelper.getStringPref(AppGlobals.getApplication(), XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    /**
     * Builds a URI from a prefix, the package name, a separator and the raw referrer so that the
     * referrer's key=value pairs become query parameters, then logs one event whose params are the
     * non-empty values among five fixed names; the LinkedHashMap keeps the names' list order.
     * Example: referrer "a=1&b=" with names a and b gives {a=1}, because b's value is empty.
     */
    private void trackReferrer(Context context, String referrer){
        Uri uri = Uri.parse(XorCipher.xorDecodeToString(new byte[]{}, "") + context.getPackageName() + XorCipher.xorDecodeToString(new byte[]{}, "") + referrer);
        List<String> params = Arrays.asList(new String[]{XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, ""),
                XorCipher.xorDecodeToString(new byte[]{}, "")});
        Map<String, String> map = new LinkedHashMap<>();
        for(String param : params){
            putQueryParam(uri, param, map);
        }

        for(Map.Entry<String, String> entry : map.entrySet()){
            String s = XorCipher.xorDecodeToString(new byte[]{}, "")+entry.getKey()+XorCipher.xorDecodeToString(new byte[]{}, "")+entry.getValue();
        }

        EventLogger.logEventWithParams(context, XorCipher.xorDecodeToString(new byte[]{}, ""), map);
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches SingletonHolder,
     * and JVM class initialisation makes that creation happen once even with several threads.
     */
    private static class SingletonHolder {
        private static final InstallReferrerHelper instance = new InstallReferrerHelper();
    }

    public static InstallReferrerHelper getInstance() {
        return SingletonHolder.instance;
    }

    private InstallReferrerHelper() {

    }

    // reads the install referrer from the Play Store's service
    public void connect(final Context context) {
        // Context.isRestricted returns true for a restricted context, and then no client is built
        // and the service is not contacted.
        if (context.isRestricted()) {
            return;
        }
        // The application context keeps the client from holding an Activity.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new ReferrerStateListener(this, context));
    }

    public void setCallback(EnvironmentChecks callback) {
        this.callback = callback;
    }

    /**
     * An empty or missing stored referrer makes this a no-op; otherwise the stored string goes to
     * the tracker again.
     */
    public void processReferrer() {
        String referrer = this.getReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            this.saveReferrer(referrer);
        }
    }

    /**
     * Tracker failures are printed and swallowed, so onReferrerReceived still stores the value and
     * notifies the callback.
     */
    private void saveReferrer(String referrer) {
        try {
            TrackerFacade.trackEvent(XorCipher.xorDecodeToString(new byte[]{}, ""), referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The steps run in a fixed order: parameter event, tracker event, stored metadata, callback.
     * The parameter event has its own try, so a parse or logging failure there cannot stop the
     * later steps. The listener calls this with the application context.
     */
    final void onReferrerReceived(Context context, String referrerUrl) {

        try {
            this.trackReferrer(context, referrerUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.saveReferrer(referrerUrl);
        AppHelper.storeMetaDataString(context, XorCipher.xorDecodeToString(new byte[]{}, ""), referrerUrl);
        if (this.callback != null) {
            this.callback.handleReferrer(referrerUrl);
        }
    }

    /**
     * TextUtils.isEmpty treats the null that getQueryParameter returns for an absent name the same
     * as an empty value, so neither case is added to the map.
     */
    private void putQueryParam(Uri uri, String name,
                               Map<String, String> map) {
        String value = uri.getQueryParameter(name);
        if (!TextUtils.isEmpty(value)) {
            map.put(name, value);
        }
    }


    /**
     * A static nested class that keeps explicit references to the helper and the context;
     * ReferrerRetryRunnable reuses both for delayed reconnects.
     */
    static class ReferrerStateListener implements InstallReferrerStateListener {

        final InstallReferrerHelper helper;
        final Context context;

        ReferrerStateListener(InstallReferrerHelper helper,
                              Context context) {
            this.helper = helper;
            this.context = context;
        }

        /**
         * Only the OK code fetches details. FEATURE_NOT_SUPPORTED, SERVICE_UNAVAILABLE and any
         * other code leave referrerHandled false, and the connection is ended afterwards in every
         * case.
         */
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {

            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:

                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    XorCipher.xorDecodeToString(new byte[]{}, "");

                    try {
                        ReferrerDetails response = helper.referrerClient.getInstallReferrer();
                        // Details whose install-begin and click timestamps are both zero are
                        // ignored, so referrerHandled stays false and a later disconnect can still
                        // retry.
                        if (response.getInstallBeginTimestampSeconds() > 0 ||
                                response.getReferrerClickTimestampSeconds() > 0) {
                            String referrerData = response.getInstallReferrer();
                            XorCipher.xorDecodeToString(new byte[]{}, "");
                            String s = XorCipher.xorDecodeToString(new byte[]{}, "") + referrerData;

                            if (!TextUtils.isEmpty(referrerData)) {
                                helper.onReferrerReceived(context.getApplicationContext(), referrerData);
                                // Set only after delivery, so from then on the disconnect handler
                                // stops scheduling reconnects.
                                referrerHandled = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    XorCipher.xorDecodeToString(new byte[]{}, "");
                    break;
            }

            // The null check covers a client that was never built.
            if (helper.referrerClient != null) {
                helper.referrerClient.endConnection();
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            XorCipher.xorDecodeToString(new byte[]{}, "");
            XorCipher.xorDecodeToString(new byte[]{}, "");
            if (helper.referrerClient != null) {
                helper.referrerClient.endConnection();
            }

            // retryCount is shared by every listener. The first 100 disconnects reconnect at once.
            // After that, each disconnect increments the count and posts a reconnect 180000 ms
            // later. Trace: at a count of 100 the increment gives 101 and a post is made, and so
            // on through 119, which is 19 delayed posts. At a count of 119 the increment gives
            // 120, the pending runnable is removed and the method returns; every later disconnect
            // returns the same way.
            if (!referrerHandled && retryCount < 100) {
                retryCount++;
                helper.connect(context.getApplicationContext());
            } else if (!referrerHandled) {
                retryCount++;
                if (retryCount >= 120) {
                    if (helper.retryRunnable != null) {
                        retryHandler.removeCallbacks(helper.retryRunnable);
                        helper.retryRunnable = null;
                    }
                    return;
                }
                // A single runnable is kept in retryRunnable, so one removeCallbacks call cancels
                // every pending post of it.
                if (helper.retryRunnable == null) {
                    helper.retryRunnable = new ReferrerRetryRunnable(this);
                }
                retryHandler.postDelayed(helper.retryRunnable, 180000);
            }
        }

        /**
         * Calls connect again with the listener's application context, on the thread of
         * retryHandler's looper.
         */
        static class ReferrerRetryRunnable implements Runnable {

            final ReferrerStateListener listener;

            ReferrerRetryRunnable(ReferrerStateListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.helper.connect(listener.context.getApplicationContext());
            }
        }

    }

    /**
     * Process-wide count of reconnects made after disconnects; this class only ever increments it.
     */
    static int retryCount = 0;
    /**
     * Created when the class loads and bound to the looper of the loading thread; Handler() throws
     * if that thread has no looper.
     */
    static final Handler retryHandler = new Handler();

    /**
     * Set when the first delayed retry is scheduled and cleared when retries stop at the cap.
     */
    Runnable retryRunnable = null;

}
