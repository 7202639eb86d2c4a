/*
 * Same bridge for the Cocos Creator runtime: writeLog wraps the key and the value, passed through
 * scriptText, between decoded pieces and queues the script with CocosHelper.runOnGameThread. It
 * returns false when tracking is disabled or the tracked activity is not a CocosActivity, and true
 * once the script is queued.
 */
package cocos.bridge;

import android.util.Log;

import app.crypto.XorCipher;
import app.bridge.ActivityTracker;
import app.bridge.BaseTrackingLogger;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

public class CocosJsBridge extends BaseTrackingLogger {
    private final String logTag = XorCipher.xorDecodeToString(new byte[]{}, "");

    @Override
    protected boolean writeLog(String key, String value) {
        // When tracking is disabled, an error is logged and false is returned without touching the
        // runtime.
        if (!ActivityTracker.getInstance().enabled) {
            Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
            return false;
        }

        final String js = XorCipher.xorDecodeToString(new byte[]{}, "") + key
                + XorCipher.xorDecodeToString(new byte[]{}, "") + scriptText(value) + XorCipher.xorDecodeToString(new byte[]{}, "");
        // The result means the script was queued, not that it ran.
        if(ActivityTracker.getInstance().getActivity() instanceof CocosActivity) {
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(js);
                }
            });
            return true;
        }

        return false;
    }
}
