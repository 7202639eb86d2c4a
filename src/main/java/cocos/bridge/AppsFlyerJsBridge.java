/*
 * Turns each tracking callback into a JavaScript string and evaluates it in the Cocos2d-x runtime.
 * Every method passes a decoded name and a value to writeLog, which builds the script from the key
 * chosen by resolveKey, that name and the value run through scriptText. The script runs on the GL
 * thread only when tracking is enabled and the tracked activity is a Cocos2dxActivity; otherwise
 * writeLog returns false, and the boolean callbacks pass that result on.
 */
package cocos.bridge;

import android.text.TextUtils;
import android.util.Log;

import app.crypto.XorCipher;
import app.bridge.ActivityTracker;
import app.bridge.BaseTrackingLogger;

import com.appsflyer.GameItem;
import com.appsflyer.GameProduct;
import com.appsflyer.JsonMapper;
import com.appsflyer.OwnedItem;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppsFlyerJsBridge extends BaseTrackingLogger {
    private final String defaultKey = XorCipher.xorDecodeToString(new byte[]{}, "");

    private final String altKey = XorCipher.xorDecodeToString(new byte[]{}, "");

    /**
     * A code of 1 selects altKey; any other code uses the tracker's message when it is not empty,
     * else defaultKey.
     */
    private String resolveKey() {
        String key = defaultKey;
        if (ActivityTracker.getInstance().getCode()==1) {
            key = altKey;
        } else {
            if (!TextUtils.isEmpty(ActivityTracker.getInstance().getMessage())) {
                key = ActivityTracker.getInstance().getMessage();
            }
        }

        return key;
    }

    @Override
    protected boolean writeLog(String key, String value) {
        // When tracking is disabled, an error is logged and nothing is sent to the script runtime.
        if (!ActivityTracker.getInstance().enabled) {
            Log.e(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
            return false;
        }

        // The value goes through scriptText before it is joined between the decoded pieces.
        final String js = resolveKey() + XorCipher.xorDecodeToString(new byte[]{}, "") + key
                + XorCipher.xorDecodeToString(new byte[]{}, "") + scriptText(value) + XorCipher.xorDecodeToString(new byte[]{}, "");
        // Returns true once the script is queued, before it runs; any other activity type makes
        // the call a no-op that returns false.
        if(ActivityTracker.getInstance().getActivity() instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity)ActivityTracker.getInstance().getActivity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                }
            });

            return true;
        }

        return false;
    }

    @Override
    public void logMessage (String message) {
        // Concatenating with an empty string turns a null message into the text null.
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "" + message);
    }

    @Override
    public void logWarning (String warn) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    @Override
    public void logError (String errorMessage) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    @Override
    public boolean logCheck (String eventName) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), eventName);
    }

    @Override
    public void logValue (String key) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), key);
    }

    @Override
    public boolean logSend(String eventName) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), eventName);
    }

    @Override
    public void logUpdate (String text) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), text);
    }

    @Override
    public void logStore (String text) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), text);
    }

    @Override
    public void logLoad (String text) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), text);
    }

    @Override
    public void logClear (String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    @Override
    public void logDispatch(String parameters) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), parameters);
    }

    @Override
    public void onInterstitialAdClicked(String eventName) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), eventName);
    }

    @Override
    public void onRewardedVideoAdClosed(String eventName) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), eventName);
    }

    @Override
    public boolean logEventsBatch(List<GameProduct> logList) {
        // The list is serialised to JSON by JsonMapper and sent as one value.
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(logList));
    }

    @Override
    public boolean logItems(List<GameItem> items) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(items));
    }

    @Override
    public void logInit() {
        // Both the name and the value are decoded constants, so no caller input reaches the
        // script.
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), XorCipher.xorDecodeToString(new byte[]{}, ""));
    }

    @Override
    public boolean logRecords(List<OwnedItem> records) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(records));
    }

    @Override
    public boolean logFlag(boolean flag) {
        // Sent as the text true or false.
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "" + flag);
    }

    @Override
    public boolean logKey(String text) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), text);
    }

    @Override
    public boolean logEventName(String text) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), text);
    }

    @Override
    public boolean logEvents(List<GameProduct> list) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(list));
    }
}
