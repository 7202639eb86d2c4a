/*
 * Adapts every TrackingLogger call onto the one abstract writeLog(key, value) that subclasses
 * supply. Each method turns its argument into text and pairs it with a key from
 * XorCipher.xorDecodeToString: lists become JSON through JsonMapper, the boolean goes through
 * string concatenation, and logInit sends an empty value. Methods declared boolean return
 * writeLog's answer, so the subclass decides whether the call counts as delivered; void methods
 * drop that answer. scriptText is a shared helper for subclasses that place values inside script
 * text.
 */
package app.bridge;

import com.appsflyer.GameItem;
import com.appsflyer.GameProduct;
import com.appsflyer.JsonMapper;
import com.appsflyer.OwnedItem;

import java.util.List;

import org.json.JSONObject;

import app.crypto.XorCipher;

/**
 * Routes every {@link TrackingLogger} call through {@link #writeLog}: a key naming the call, and its value as text.
 */
public abstract class BaseTrackingLogger implements TrackingLogger {

    /**
     * Every call lands here; the boolean it returns is what the boolean-typed interface methods
     * report, and false means not delivered.
     */
    protected abstract boolean writeLog(String key, String value);

    /** The value escaped for the inside of a JS string literal in either quote, as a bridge puts it in script text. */
    protected static String scriptText(String value) {
        // JSONObject.quote wraps the text in double quotes and escapes double quotes, backslashes
        // and slashes; the slash escape is then undone and single quotes are escaped by hand.
        // Trace for a/b'c: quote gives "a\/b'c" with its quotes, the two replaces give "a/b\'c",
        // and the substring leaves a/b\'c. A null value becomes the four letters null through
        // String.valueOf.
        String quoted = JSONObject.quote(String.valueOf(value)).replace("\\/", "/").replace("'", "\\'");
        // quote always adds exactly one double quote at each end, so cutting the first and last
        // character leaves only the escaped body.
        return quoted.substring(1, quoted.length() - 1);
    }

    @Override
    public boolean logRecords(List<OwnedItem> records) {
        // The whole list goes out as one JSON text under the key XorCipher returns for its bytes.
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(records));
    }

    @Override
    public void logWarning(String message) {
        // The result of writeLog is discarded here, as in every void method of this class.
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void logError(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logCheck(String value) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), value);
    }

    @Override
    public void logValue(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logVerify(String message) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logSend(String message) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void logUpdate(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logRemove(String value) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), value);
    }

    @Override
    public void logStore(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void logLoad(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void logClear(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void logDispatch(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void onInterstitialAdClicked(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public void onRewardedVideoAdClosed(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logQuery(String message) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logLookup(String value) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), value);
    }

    @Override
    public void logInit() {
        // logInit has no argument, so an empty value goes with its key.
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "");
    }

    @Override
    public void logMessage(String message) {
        writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logItems(List<GameItem> items) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(items));
    }

    @Override
    public boolean logFlag(boolean flag) {
        // Concatenation gives the text true or false.
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), "" + flag);
    }

    @Override
    public boolean logKey(String key) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), key);
    }

    @Override
    public boolean logEventName(String message) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), message);
    }

    @Override
    public boolean logEventsBatch(List<GameProduct> events) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(events));
    }

    @Override
    public boolean logEvents(List<GameProduct> events) {
        return writeLog(XorCipher.xorDecodeToString(new byte[]{}, ""), JsonMapper.getInstance().toJson(events));
    }
}
