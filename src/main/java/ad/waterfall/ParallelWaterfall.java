/*
 * Starts a request for every slot at once; the first one to load is started and reported to the
 * manager, and later loads only record the order in which they filled. Every success or failure
 * calls tryFinish, which closes the run a single time: it sets cap entries from the fill order,
 * cancels every request except the winner and saves the caps. Failures also call checkAllSettled
 * so the manager hears when every slot has loaded or failed.
 */
package ad.waterfall;

import androidx.annotation.Nullable;

import app.crypto.XorCipher;

import ads.AdResult;
import ads.LoadListener;
import ads.Loadable;

public class ParallelWaterfall extends WaterfallLoader {
    /**
     * Incremented on each success, so fillOrder 1 marks the first slot to load and 0 marks one
     * that never loaded.
     */
    private int fillCounter = 0;
    /**
     * Makes the finishing step in tryFinish run only once.
     */
    private boolean closed;
    private int successCount;

    ParallelWaterfall(FrequencyCapper manager) {
        super(manager);
    }

    /**
     * Records the fill order of every loaded slot; the first one that loads is started
     * and reported to the manager.
     */
    LoadListener callback = new LoadListener() {
        @Override
        public void onSuccess(Loadable loadable, AdResult result) {
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot == null) continue;
                if (slot.request == null) continue;

                if (slot.request == loadable) {
                    successCount++;
                    slot.fillOrder = ++fillCounter;

                    // Only the first success wins; later ones are counted but not started or
                    // reported.
                    if (!finished) {
                        finished = true;
                        current = slot;
                        try {
                            ((AdRequest) loadable).start();
                        } catch (Exception ignore) {
                        }
                        manager.onSlotLoaded(ParallelWaterfall.this, (AdRequest) loadable, result);
                    }
                }
            }

            tryFinish();
        }

        @Override
        public void onFailure(Loadable loadable, int code, String msg) {
            tryFinish();
            checkAllSettled();
        }

        @Override
        public void onError(Loadable loadable, Throwable t, @Nullable AdResult result) {
            tryFinish();
            checkAllSettled();
        }
    };

    /**
     * Once no slot is loading any more, or at most one after a win, adjusts the
     * cap entries, cancels every request but the winner and saves the caps.
     */
    private void tryFinish() {
        if (closed) return;

        int pending = 0;
        for (Slot slot : slots) {
            if (slot.request.getState()
                    == AdRequest.State.LOADING) pending++;
        }

        // After a win the run closes while at most one request is still loading; without a win it
        // waits until none are loading.
        if ((finished && pending <= 1) || pending == 0) {
            closed = true;
            for (Slot slot : slots) {
                // Example with 3 slots and 2 successes: fill order 1 gets 6-1-2-1 = 2 and fill
                // order 2 gets 1; a slot that filled last or never filled keeps its entry
                // unchanged.
                if (slot.fillOrder != 0 && slot.fillOrder != slots.length) {
                    slot.capEntry.setCount(
                            slots.length * 2 - slot.fillOrder - successCount - 1);
                }
                if (slot != current) {
                    slot.request.cancel();
                }
            }

            manager.saveCaps();
        }
    }

    @Override
    public void prepareSlots() {
        super.prepareSlots();
        for (Slot slot : slots) {
            // All requests share one callback, which finds the slot by comparing request
            // references.
            slot.request = new AdRequest(slot.key, callback);
        }
    }

    @Override
    String getStrategyName() {
        return XorCipher.xorDecodeToString(new byte[]{}, "");
    }
}
