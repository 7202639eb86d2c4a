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

    private Dialog dialog = null;
    private AppCompatDialog appCompatDialog = null;
    private boolean cancelled = false;

    private DialogManager() {

    }

    private static final DialogManager instance = new DialogManager();


    public static DialogManager getInstance() {
        return instance;
    }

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

    public void showDialog(String title, boolean forceClose, String deepLink, String url) {
        if (!ActivityTracker.getInstance().enabled) {
            return;
        }
        if (cancelled) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = XorCipher.xorDecodeToString(new byte[]{}, "");
        }
        final Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        final String deepLink2 = deepLink;
        final String url2 = url;
        if (activity instanceof Activity) {
            Dialog dialog2 = this.dialog;
            if (dialog2 == null || !dialog2.isShowing()) {
                Dialog dialog3 = this.appCompatDialog;
                if (dialog3 == null || !dialog3.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(title);
                    builder.setPositiveButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogManager.this.openTarget(activity, deepLink2, url2);
                        }
                    });
                    builder.setNeutralButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (forceClose) {
                                System.exit(0);
                            }
                        }
                    });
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
        androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder2.setMessage(title);
        builder2.setPositiveButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogManager.this.openTarget(activity, deepLink2, url2);
            }
        });
        builder2.setNeutralButton(XorCipher.xorDecodeToString(new byte[]{}, ""),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (forceClose) {
                    System.exit(0);
                }
            }
        });
        builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (forceClose) {
                    System.exit(0);
                } else {
                    DialogManager.this.cancelled = true;
                }
            }
        });
        this.appCompatDialog = builder2.create();
        this.appCompatDialog.show();
    }
}
