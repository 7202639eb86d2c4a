/*
 * Keeps one shared record of the current activity plus a result code and message, and passes
 * activity lifecycle callbacks on to SdkFacade and, while ManifestFlags.useNetOpt() is true, to
 * NetOptCtrl. attach stores the activity, sets ready, installs the given logger as
 * CallbackRouter's delegate and hands the container to BannerAdManager. CallbackRouter.start
 * checks ready, so attach must run before start for kept values to be replayed. Pause and resume
 * also flip AppGlobals.foreground.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppGlobals;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.ManifestFlags;

import app.crypto.XorCipher;
import app.launcher.SdkFacade;
import ads.max.BannerAdManager;
import app.util.SplashOverlay;

public class ActivityTracker {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static ActivityTracker instance = new ActivityTracker();
    public Activity activity = null;
    /**
     * Set only by attach and never cleared here; CallbackRouter.start reads it to decide whether
     * to replay.
     */
    public boolean ready = false;
    /**
     * Stays true once set, so later resumes skip the splash overlay.
     */
    private boolean overlayAttached = false;
    public boolean enabled = false;
    public int code = 0;
    public String message = "";

    private ActivityTracker() {}

    public static ActivityTracker getInstance() {
        return instance;
    }

    public interface EventCallback {
        void onEvent(String message, String details);
    }

    /**
     * The second argument is not stored; getCode and getMessage read back the other two.
     */
    public void setResult(int code, String ignored, String msg) {
        this.code = code;
        this.message = msg;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public int getCode() {
        return this.code;
    }

    public void onActivityPaused(@NonNull Activity activity) {
        AppGlobals.foreground = false;
        SdkFacade.getInstance().onActivityPause(activity);
    }

    public void onActivityResumed(@NonNull Activity activity) {
        AppGlobals.foreground = true;
        String prefix = XorCipher.xorDecodeToString(new byte[] {}, "");
        String className = activity.getClass().getSimpleName();
        String fullActivity = prefix + className;
        String next = XorCipher.xorDecodeToString(new byte[] {}, "");

        // The splash overlay is attached only on the first resume
        if (!overlayAttached) {
            try {
                ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                SplashOverlay.getInstance().show(activity, root);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set after the try/catch, so an overlay that throws is not retried on the next
            // resume.
            overlayAttached = true;
        }

        SdkFacade.getInstance().onActivityResume(activity);

        // NetOptCtrl hears about lifecycle events only while this manifest flag is on; the same
        // check guards start, destroy and result.
        if (ManifestFlags.useNetOpt()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    public void onActivityStopped(@NonNull Activity activity) {
    }

    public void onActivityStarted(@NonNull Activity activity) {
        if (ManifestFlags.useNetOpt()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Replacing the delegate here means CallbackRouter calls made afterwards reach this logger
     * instead of the earlier one.
     */
    public void attach(Activity activity, TrackingLogger logger, ViewGroup container) {
        AppGlobals.setCurrentActivity(activity);
        CallbackRouter.getInstance().setDelegate(logger);
        this.activity = activity;
        this.ready = true;
        BannerAdManager.getInstance().attach(activity, container);
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        SdkFacade.getInstance().onActivityCreate(activity, savedInstanceState);
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        SdkFacade.getInstance().onActivityDestroy(activity);

        if (ManifestFlags.useNetOpt()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data) {
        if (ManifestFlags.useNetOpt()) {
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
