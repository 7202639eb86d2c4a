/*
 * Shows at most one modal prompt at a time on the activity that ActivityTracker reports as
 * current. The prompt has a positive button that opens a link and a neutral button that can end
 * the process. The singleton keeps the dialog it last created and a cancelled flag, so once a
 * non-forced prompt is cancelled, later showDialog calls return early for the rest of the process.
 * openTarget is reached only from the positive button and picks its destination in order: deep
 * link, then URL, then the app's own id.
 */
package app.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.bridge.ActivityTracker;

import app.util.AppHelper;

import app.util.DeviceInfo;

import app.crypto.XorCipher;

public class DialogManager {

    /**
     * Dialog built on the platform AlertDialog path; showDialog checks isShowing on it so a second
     * prompt is not stacked over a visible one.
     */
    private Dialog dialog = null;
    private AppCompatDialog appCompatDialog = null;
    /**
     * Set only when a non-forced prompt is cancelled by back key or outside touch; nothing here
     * clears it, so it suppresses every later prompt.
     */
    private boolean cancelled = false;

    private DialogManager() {

    }

    private static final DialogManager instance = new DialogManager();


    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * A non-empty deepLink goes to AppHelper.openDeepLink with the uid from SdkFacade. Otherwise a
     * non-empty url is started as an Intent with the decoded action. With both empty, the app id
     * from DeviceInfo is opened as a deep link instead. Any exception, such as no activity able to
     * handle the Intent, is printed and swallowed, so the button click cannot crash the app.
     */
    private void openTarget(final Activity activity, String deepLink, String url) {
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                AppHelper.openDeepLink(activity, deepLink, SdkFacade.getInstance().getUid());
            } else if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(XorCipher.xorDecodeToString(new byte[]{}, ""), Uri.parse(url));
                activity.startActivity(intent);
            } else {
                AppHelper.openDeepLink(activity, DeviceInfo.getAppId(com.appsflyer.AppGlobals.getApplication()), SdkFacade.getInstance().getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(String message, boolean forceClose, String deepLink, String url) {
        if (!ActivityTracker.getInstance().enabled) {
            return;
        }
        if (cancelled) {
            return;
        }
        // A null or empty message is replaced by a fixed default from XorCipher.
        if (TextUtils.isEmpty(message)) {
            message = XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        final Activity activity = ActivityTracker.getInstance().getActivity();
        // A destroyed activity has no window to attach a dialog to, so the call is dropped.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (activity instanceof Activity) {
            Dialog shownDialog = this.dialog;
            // A new prompt is built only when neither dialog field holds a showing dialog.
            // Otherwise the call returns and the visible prompt keeps its own message and targets.
            if (shownDialog == null || !shownDialog.isShowing()) {
                Dialog shownCompatDialog = this.appCompatDialog;
                if (shownCompatDialog == null || !shownCompatDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(message);
                    builder.setPositiveButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogManager.this.openTarget(activity, deepLink, url);
                        }
                    });
                    builder.setNeutralButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without forceClose this button only dismisses the dialog and leaves
                            // cancelled false, so the next showDialog call can show the prompt
                            // again.
                            if (forceClose) {
                                System.exit(0);
                            }
                        }
                    });
                    // Cancelling a forced prompt ends the process; cancelling a non-forced one
                    // sets cancelled instead.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (forceClose) {
                                System.exit(0);
                            } else {
                                DialogManager.this.cancelled = true;
                            }
                        }
                    });
                    this.dialog = builder.create();
                    this.dialog.show();
                    return;
                }
                return;
            }
            return;
        }
        // Mirrors the platform branch with the androidx builder and stores the result in
        // appCompatDialog, which the showing check above also reads.
        androidx.appcompat.app.AlertDialog.Builder compatBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        compatBuilder.setMessage(message);
        compatBuilder.setPositiveButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogManager.this.openTarget(activity, deepLink, url);
            }
        });
        compatBuilder.setNeutralButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (forceClose) {
                    System.exit(0);
                }
            }
        });
        compatBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (forceClose) {
                    System.exit(0);
                } else {
                    DialogManager.this.cancelled = true;
                }
            }
        });
        this.appCompatDialog = compatBuilder.create();
        this.appCompatDialog.show();
    }
}
