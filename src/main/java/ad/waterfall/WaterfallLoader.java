/*
 * Base for the waterfall strategies. prepareSlots turns the manager's placements into slots that
 * each carry their past cap sum and a new cap entry, ordered from highest cap sum to lowest;
 * subclasses then attach requests. Both subclasses share finished and current to mark the winner,
 * and checkAllSettled tells the manager when no slot can still win.
 */
package ad.waterfall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class WaterfallLoader {
    protected final FrequencyCapper manager;
    protected Slot[] slots;
    protected boolean finished = false;
    /**
     * The winning slot, set by a subclass and read by the manager for logging.
     */
    Slot current;

    WaterfallLoader(FrequencyCapper manager) {
        this.manager = manager;
    }

    public void prepareSlots() {
        String[] placements = manager.placements;
        List<Slot> items = new ArrayList<>();

        for (String item : placements) {
            Slot slot = new Slot();
            slot.key = item;
            // Read before addEntry, so the sum still includes the oldest entry that addEntry may
            // drop.
            slot.capCount = manager.getCapCount(item);
            slot.capEntry = manager.addEntry(item);

            items.add(slot);
        }

        // Highest cap count first
        Collections.sort(items, new Comparator() {
            public int compareByCapCount(Slot first, Slot second) {
                if ((first.capCount - second.capCount) > 0) {
                    return -1;
                } else if ((first.capCount - second.capCount) < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByCapCount((Slot) o1, (Slot) o2);
            }
        });

        slots = new Slot[placements.length];
        items.toArray(slots);
    }

    protected void checkAllSettled() {
        int settled = 0;
        for (int i = 0; i < slots.length; i++) {
            Slot slot = slots[i];
            if (slot == null) continue;
            if (slot.request != null
                    && (slot.request.getState() == AdRequest.State.LOADED
                        || slot.request.getState() == AdRequest.State.FAILED)) {
                settled++;
            }
        }
        // Null slots are skipped yet the total must equal the array length, so exhaustion is
        // reported only when every slot is present and has loaded or failed.
        if (settled == slots.length) {
            manager.onSlotsExhausted(this);
        }
    }

    class Slot {
        AdRequest request;
        public FrequencyCapper.CapEntry capEntry;
        String key;
        public int capCount;
        public int level;
        public int fillOrder;
    }

    abstract String getStrategyName();
}
