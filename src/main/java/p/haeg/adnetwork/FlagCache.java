/*
 * Keeps string-keyed boolean flags in memory and writes the whole map to SDK storage under one
 * key, with one write scheduled at a time. Depending on its argument, the constructor either
 * removes the stored map and starts empty or loads it. setFlag adds only keys not yet present. The
 * first change after a write schedules the next write; when that write completes, the pending flag
 * is cleared so the next change schedules again.
 */
package p.haeg.adnetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlagCache {
    public AtomicBoolean flushScheduled = new AtomicBoolean(false);
    public Map<String, Boolean> flags = new HashMap<>();

    public FlagCache(boolean usePrefetchedOnly) {
        if (usePrefetchedOnly) {
            clearStoredFlags();
        } else {
            loadFlags();
        }
    }

    public boolean getFlag(String key) {
        // Auto-unboxing makes an absent key throw NullPointerException, so check containsFlag
        // first.
        return flags.get(key);
    }

    /**
     * Changes made before the scheduled write runs are included in it, because persistFlags writes
     * the whole map.
     */
    public final void putFlagAndSchedule(String key, boolean flag) {
        flags.put(key, flag);
        if (!flushScheduled.get()) {
            flushScheduled.set(true);
            // stored flags are written out one minute after the first change
            TaskExecutor.getInstance().schedule(new Task2(() -> persistFlags()),
                    result -> resetFlushPending(result),
                    1L,
                    TimeUnit.MINUTES);
        }
    }

    public final void loadFlags() {
        if (SdkStorage.getInstance().contains("cls_e")) {
            // Replaces the map wholesale; with nothing stored, the empty map stays.
            this.flags = SdkStorage.getInstance().getBooleanMap("cls_e");
        }
    }

    public void setFlag(String key, boolean flag) {
        // setFlag never overwrites, so the first value set for a key is kept.
        if (!containsFlag(key)) {
            putFlagAndSchedule(key, flag);
        }
    }

    public final void clearStoredFlags() {
        SdkStorage.getInstance().remove("cls_e");
    }

    private void persistFlags() {
        SdkStorage.getInstance().putBooleanMap("cls_e", flags);
    }

    private void resetFlushPending(Object result) {
        // Lets the next change schedule another write.
        flushScheduled.set(false);
    }

    public boolean containsFlag(String key) {
        return flags.containsKey(key);
    }
}
