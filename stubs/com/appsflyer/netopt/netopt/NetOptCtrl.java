// Stand-in for the NetOpt network-optimisation SDK (com.appsflyer.netopt.netopt.NetOptCtrl), which can't be
// had here. It prints the lifecycle steps it is given to the log.
package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class NetOptCtrl {
    private static final String TAG = "NetOptCtrl";
    private static final NetOptCtrl instance = new NetOptCtrl();

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void onActivityResumed(Activity activity) {
        Log.i(TAG, "resumed " + activity);
    }

    public void onActivityStarted(Activity activity) {
        Log.i(TAG, "started " + activity);
    }

    public void onActivityDestroyed(Activity activity) {
        Log.i(TAG, "destroyed " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "result " + activity + " " + requestCode + " " + resultCode + " " + data);
    }
}
