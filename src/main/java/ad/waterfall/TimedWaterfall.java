/*
 * Uses the main-thread handler and advanceTask to create requests in slot order, recording each
 * slot's position as its level. The first success stops further scheduling, cancels and removes
 * the other slots, sets the winner's cap entry, saves the caps, starts the winner and reports it
 * to the manager.
 */
package ad.waterfall;

import android.os.Handler;
import android.os.Looper;

import ads.AdResult;
import ads.LoadListener;
import ads.Loadable;
import app.crypto.XorCipher;

/**
 * Creates the slot requests one at a time on a growing delay; the first request that loads
 * wins and the others are cancelled.
 */
public class TimedWaterfall extends WaterfallLoader {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the next slot to create; it only grows, so each slot is requested at most once.
     */
    private int retryIndex = 0;

    LoadListener callback = new LoadListener() {
        @Override
        public void onSuccess(Loadable loadable, AdResult result) {
            if (!finished) {
                finished = true;

                // Stops scheduling, so no new request is created after a win.
                handler.removeCallbacks(advanceTask);

                for (int i = 0; i < slots.length; i++) {
                    Slot slot = slots[i];
                    if (slot == null) continue;
                    if (slot.request == null) continue;

                    if (slot.request == loadable) {
                        current = slot;
                        if (current.level != 0) {
                            // The winner's count is its level times 3 minus 1, for example level 2
                            // gives 5; a winner at level 0 keeps its entry unchanged.
                            slot.capEntry.setCount(current.level * 3 - 1);
                        }
                    } else {
                        slot.request.cancel();
                        // Cleared slots are skipped by checkAllSettled and by this loop.
                        slots[i] = null;
                    }
                }

                manager.saveCaps();
                try {
                    if (loadable instanceof AdRequest) {
                        ((AdRequest) loadable).start();
                    }
                } catch (Exception ignore) {
                }

                manager.onSlotLoaded(TimedWaterfall.this, (AdRequest) loadable, result);
            }
        }

        @Override
        public void onFailure(Loadable loadable, int code, String msg) {
            checkAllSettled();
        }

        @Override
        public void onError(Loadable loadable, Throwable t, AdResult result) {
            checkAllSettled();
        }
    };

    Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            // With no slots the task returns at once, since the index 0 is greater than -1.
            if (retryIndex > slots.length - 1) return;

            Slot slot = slots[retryIndex];
            slot.level = retryIndex;
            slot.request = new AdRequest(slot.key, callback);

            // The last slot schedules nothing further.
            if (retryIndex >= slots.length - 1) return;

            retryIndex++;
            // Delays grow by one second per step: slot 0 is created at once, slot 1 after 2 s,
            // slot 2 after 3 s more, slot 3 after 4 s more.
            handler.postDelayed(advanceTask, (retryIndex + 1) * 1000L);
        }
    };
    TimedWaterfall(FrequencyCapper manager) {
        super(manager);
    }

    @Override
    public void prepareSlots() {
        super.prepareSlots();
        // Runs synchronously so the first request is created during prepareSlots.
        advanceTask.run();
    }

    @Override
    String getStrategyName() {
        return XorCipher.xorDecodeToString(new byte[]{}, "");
    }
}
