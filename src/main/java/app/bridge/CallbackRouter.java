/*
 * Implements TrackingLogger by forwarding each call to a replaceable delegate, which stays a
 * LogcatTrackingLogger until setDelegate swaps it. Most boolean methods store their argument in a
 * PendingState when the delegate returns false, so start can offer it again later. logVerify and
 * logQuery store nothing, while logFlag and logEventName store their argument before forwarding,
 * whatever the result. start runs only when ActivityTracker is ready, reports setup through the
 * router's own methods, then replays each non-null kept value through those same methods, so a
 * replay that fails again is stored again.
 */
package app.bridge;

import android.text.TextUtils;

import com.appsflyer.GameItem;
import com.appsflyer.GameProduct;
import com.appsflyer.OwnedItem;

import java.util.List;

import app.crypto.XorCipher;
import app.device.TrackerFacade;
import app.launcher.SdkFacade;

public class CallbackRouter implements TrackingLogger {
    public static class PendingState {
        // Values kept for replay in start()
        String text;
        /**
         * text and enabled are overwritten on every logEventName and logFlag call regardless of
         * the delegate's answer; start does not read them back.
         */
        boolean enabled;
        /**
         * Each list or value field holds only the most recent failed argument, so a second failure
         * overwrites the first; nothing in this class resets a field after a successful replay.
         */
        List<GameProduct> eventsBatch = null;
        List<GameItem> items = null;
        List<GameProduct> events = null;
        List<OwnedItem> records = null;
        String key = null;
        String sendValue = null;
        String checkValue = null;
        String removeValue = null;
        String lookupValue = null;
    }

    private static CallbackRouter instance = new CallbackRouter();
    private final String tag = XorCipher.xorDecodeToString(new byte[] {}, "");
    /**
     * ActivityTracker.attach replaces this through setDelegate; until then calls go to this
     * default.
     */
    private TrackingLogger delegate = new LogcatTrackingLogger();
    private final PendingState pending = new PendingState();

    private CallbackRouter() {
    }

    public static CallbackRouter getInstance() {
        return instance;
    }

    public void setDelegate(TrackingLogger logger) {
        this.delegate = logger;
    }

    @Override
    public boolean logRecords(List<OwnedItem> records) {
        // Example: if the delegate rejects a list, it is kept and false is returned; a later start
        // passes it in again, and a delegate still returning false just stores the same list
        // again.
        if (!delegate.logRecords(records)) {
            this.pending.records = records;
            return false;
        }
        return true;
    }

    @Override
    public void logWarning(String message) {
        delegate.logWarning(message);
    }

    @Override
    public void logError(String message) {
        delegate.logError(message);
    }

    @Override
    public boolean logCheck(String value) {
        if (!delegate.logCheck(value)) {
            this.pending.checkValue = value;
            return false;
        }
        return true;
    }

    @Override
    public void logValue(String message) {
        delegate.logValue(message);
    }

    @Override
    public boolean logVerify(String message) {
        // Unlike most boolean methods, a failed verify is not kept, so start never replays it.
        if (!delegate.logVerify(message)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean logSend(String message) {
        if (!delegate.logSend(message)) {
            this.pending.sendValue = message;
            return false;
        }
        return true;
    }

    @Override
    public void logUpdate(String message) {
        delegate.logUpdate(message);
    }

    @Override
    public boolean logRemove(String value) {
        if (!delegate.logRemove(value)) {
            this.pending.removeValue = value;
            return false;
        }
        return true;
    }

    @Override
    public void logStore(String message) {
        delegate.logStore(message);
    }

    @Override
    public void logLoad(String message) {
        delegate.logLoad(message);
    }

    @Override
    public void logClear(String message) {
        delegate.logClear(message);
    }

    @Override
    public void logDispatch(String message) {
        delegate.logDispatch(message);
    }

    @Override
    public void onInterstitialAdClicked(String message) {
        delegate.onInterstitialAdClicked(message);
    }

    @Override
    public void onRewardedVideoAdClosed(String message) {
        delegate.onRewardedVideoAdClosed(message);
    }

    @Override
    public boolean logQuery(String message) {
        if (!delegate.logQuery(message)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean logLookup(String value) {
        if (!delegate.logLookup(value)) {
            this.pending.lookupValue = value;
            return false;
        }
        return true;
    }

    @Override
    public void logInit() {
        delegate.logInit();
    }

    @Override
    public void logMessage(String message) {
        delegate.logMessage(message);
    }

    @Override
    public boolean logItems(List<GameItem> items) {
        if (!delegate.logItems(items)) {
            this.pending.items = items;
            return false;
        }
        return true;
    }

    @Override
    public boolean logFlag(boolean flag) {
        // Stored before forwarding, so the value is kept even if the delegate returns true.
        this.pending.enabled = flag;
        return delegate.logFlag(flag);
    }

    @Override
    public boolean logKey(String key) {
        if (!delegate.logKey(key)) {
            this.pending.key = key;
            return false;
        }
        return true;
    }

    @Override
    public boolean logEventName(String message) {
        this.pending.text = message;
        return delegate.logEventName(message);
    }

    @Override
    public boolean logEventsBatch(List<GameProduct> events) {
        if (!this.delegate.logEventsBatch(events)) {
            this.pending.eventsBatch = events;
            return false;
        }
        return true;
    }

    @Override
    public boolean logEvents(List<GameProduct> events) {
        if (!delegate.logEvents(events)) {
            this.pending.events = events;
            return false;
        }
        return true;
    }

    // Once the tracker is ready, hands the kept values to the delegate again
    public void start() {
        // Without a ready tracker nothing is flushed or replayed; only a single message goes to
        // the delegate through logMessage.
        if (ActivityTracker.getInstance().ready) {
            String msg = XorCipher.xorDecodeToString(new byte[] {}, "");
            SdkFacade.getInstance().flush();

            // getInstance() returns this same object, so this call reaches the current delegate.
            getInstance().logInit();
            boolean isEnabled = SdkFacade.getInstance().isEnabled();
            // The encoded second argument is chosen by isEnabled, so the named event carries one
            // of two values reflecting that state.
            TrackerFacade.trackNamedEvent(XorCipher.xorDecodeToString(new byte[] {}, ""), XorCipher.xorDecodeToString(isEnabled ? new byte[] {87} : new byte[] {0}, ""), true);
            logFlag(isEnabled);

            // TextUtils.isEmpty treats null and zero-length alike, so a missing uid sends no event
            // name.
            if (!TextUtils.isEmpty(SdkFacade.getInstance().getUid())) {
                logEventName(SdkFacade.getInstance().getUid());
            }

            // Replays run in a fixed order: batch, items, events, records, key, send, check,
            // remove, lookup; each goes through the public method, so its result is ignored here
            // but a fresh failure re-stores the value.
            if (this.pending.eventsBatch != null) {
                logEventsBatch(this.pending.eventsBatch);
            }

            if (this.pending.items != null) {
                msg = XorCipher.xorDecodeToString(new byte[] {}, "");
                logItems(this.pending.items);
            }

            if (this.pending.events != null) {
                logEvents(this.pending.events);
            }

            if (this.pending.records != null) {
                logRecords(this.pending.records);
            }

            if (this.pending.key != null) {
                logKey(this.pending.key);
            }

            if (this.pending.sendValue != null) {
                logSend(this.pending.sendValue);
            }

            if (this.pending.checkValue != null) {
                logCheck(this.pending.checkValue);
            }

            if (this.pending.removeValue != null) {
                logRemove(this.pending.removeValue);
            }

            if (this.pending.lookupValue != null) {
                logLookup(this.pending.lookupValue);
            }
        } else {
            getInstance().logMessage(XorCipher.xorDecodeToString(new byte[] {}, ""));
        }
    }
}
