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
        boolean enabled;
        List<GameProduct> firstList = null;
        List<GameItem> secondList = null;
        List<GameProduct> thirdList = null;
        List<OwnedItem> objects = null;
        String first = null;
        String second = null;
        String third = null;
        String fourth = null;
        String fifth = null;
    }

    private static CallbackRouter instance = new CallbackRouter();
    private final String tag = XorCipher.xorDecodeToString(new byte[] {}, "");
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
        if (!delegate.logRecords(records)) {
            this.pending.objects = records;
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
            this.pending.third = value;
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
        if (!delegate.logVerify(message)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean logSend(String message) {
        if (!delegate.logSend(message)) {
            this.pending.second = message;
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
            this.pending.fourth = value;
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
            this.pending.fifth = value;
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
            this.pending.secondList = items;
            return false;
        }
        return true;
    }

    @Override
    public boolean logFlag(boolean flag) {
        this.pending.enabled = flag;
        return delegate.logFlag(flag);
    }

    @Override
    public boolean logKey(String key) {
        if (!delegate.logKey(key)) {
            this.pending.first = key;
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
            this.pending.firstList = events;
            return false;
        }
        return true;
    }

    @Override
    public boolean logEvents(List<GameProduct> events) {
        if (!delegate.logEvents(events)) {
            this.pending.thirdList = events;
            return false;
        }
        return true;
    }

    // Once the tracker is ready, hands the kept values to the delegate again
    public void start() {
        if (ActivityTracker.getInstance().ready) {
            String msg = XorCipher.xorDecodeToString(new byte[] {}, "");
            SdkFacade.getInstance().flush();

            getInstance().logInit();
            boolean isEnabled = SdkFacade.getInstance().isEnabled();
            TrackerFacade.trackNamedEvent(XorCipher.xorDecodeToString(new byte[] {}, ""), XorCipher.xorDecodeToString(isEnabled ? new byte[] {87} : new byte[] {0}, ""), true);
            logFlag(isEnabled);

            if (!TextUtils.isEmpty(SdkFacade.getInstance().getUid())) {
                logEventName(SdkFacade.getInstance().getUid());
            }

            if (this.pending.firstList != null) {
                logEventsBatch(this.pending.firstList);
            }

            if (this.pending.secondList != null) {
                msg = XorCipher.xorDecodeToString(new byte[] {}, "");
                logItems(this.pending.secondList);
            }

            if (this.pending.thirdList != null) {
                logEvents(this.pending.thirdList);
            }

            if (this.pending.objects != null) {
                logRecords(this.pending.objects);
            }

            if (this.pending.first != null) {
                logKey(this.pending.first);
            }

            if (this.pending.second != null) {
                logSend(this.pending.second);
            }

            if (this.pending.third != null) {
                logCheck(this.pending.third);
            }

            if (this.pending.fourth != null) {
                logRemove(this.pending.fourth);
            }

            if (this.pending.fifth != null) {
                logLookup(this.pending.fifth);
            }
        } else {
            getInstance().logMessage(XorCipher.xorDecodeToString(new byte[] {}, ""));
        }
    }
}
