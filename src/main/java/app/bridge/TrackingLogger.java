/*
 * Declares the calls a bridge to the game receives, one per kind of message; BaseTrackingLogger
 * maps all of them to a key and a text value. Only the boolean methods can tell whether the game
 * took the value; the void ones give the caller no way to know.
 */
package app.bridge;

import com.appsflyer.GameItem;
import com.appsflyer.GameProduct;
import com.appsflyer.OwnedItem;

import java.util.List;

/**
 * What {@link CallbackRouter} hands to the game; a call that returns false was not delivered and is kept for replay.
 */
public interface TrackingLogger {
    /**
     * Lists are passed whole; BaseTrackingLogger sends each one as a single JSON text.
     */
    boolean logRecords(List<OwnedItem> records);

    void logWarning(String message);

    void logError(String message);

    boolean logCheck(String value);

    void logValue(String message);

    boolean logVerify(String message);

    boolean logSend(String message);

    void logUpdate(String message);

    boolean logRemove(String value);

    void logStore(String message);

    void logLoad(String message);

    void logClear(String message);

    void logDispatch(String message);

    void onInterstitialAdClicked(String message);

    void onRewardedVideoAdClosed(String message);

    boolean logQuery(String message);

    boolean logLookup(String value);

    void logInit();

    void logMessage(String message);

    boolean logItems(List<GameItem> items);

    boolean logFlag(boolean flag);

    boolean logKey(String key);

    boolean logEventName(String message);

    boolean logEventsBatch(List<GameProduct> events);

    boolean logEvents(List<GameProduct> events);
}
