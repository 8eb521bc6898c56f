/*
 * Keeps a deque of event timestamps for each id and event type. The deques are bounded by per-type
 * size and age limits and by a total size limit, all read from Settings flags. record is
 * synchronized and does nothing while the buffer flag is off. Otherwise it may consume a pending
 * type 1 entry, appends the timestamp, and trims the bucket to its type's limit. It then expires
 * old entries with evictExpired and drops the oldest entries across all buckets until the total
 * fits. A bucket is removed from the map when it becomes empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TimedEventBuffer {

    /**
     * Keyed by BucketKey(id, type); within each deque, timestamps sit in the order they were
     * recorded, front first.
     */
    public final ConcurrentHashMap<BucketKey, ArrayDeque<Long>> buckets = new ConcurrentHashMap<>();

    public final synchronized void record(int type, long id, long timestamp) {
        boolean zBooleanValue = ((Boolean) Settings.instance.flags.read(ConfigFlags.EVENT_BUFFER_ENABLED)).booleanValue();
        if (!zBooleanValue) {
            return;
        }
        // A type 2 event consumes the oldest pending type 1 event of the same id.
        if (type == 2) {
            ConcurrentHashMap<BucketKey, ArrayDeque<Long>> concurrentHashMap = buckets;
            // This runs before the type 2 size check, so a type 1 entry is consumed even when type
            // 2 storage has a limit of zero or less.
            BucketKey bucketKey = new BucketKey(id, 1);
            ArrayDeque<Long> arrayDeque = concurrentHashMap.get(bucketKey);
            if (arrayDeque != null && !arrayDeque.isEmpty()) {
                arrayDeque.removeFirst();
                if (arrayDeque.isEmpty()) {
                    concurrentHashMap.remove(bucketKey);
                }
            }
        }
        BucketKey bucketKey2 = new BucketKey(id, type);
        int iIntValue = 0;
        if (type != 0) {
            // Type 0 and types above 3 get limit 0.
            iIntValue = type == 1 ? ((Integer) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_SIZE_TYPE_1)).intValue() : type == 2 ? ((Integer) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_SIZE_TYPE_2)).intValue() : type == 3 ? ((Integer) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_SIZE_TYPE_3)).intValue() : 0;
        }
        // A limit of 0 or less means the event is not stored, and expiry and the total trim are
        // skipped as well.
        if (iIntValue <= 0) {
            return;
        }
        ConcurrentHashMap<BucketKey, ArrayDeque<Long>> concurrentHashMap2 = buckets;
        ArrayDeque<Long> arrayDeque2 = concurrentHashMap2.get(bucketKey2);
        if (arrayDeque2 == null) {
            arrayDeque2 = new ArrayDeque<>();
            concurrentHashMap2.put(bucketKey2, arrayDeque2);
        }
        arrayDeque2.addLast(Long.valueOf(timestamp));
        // Keeps only the newest entries; e.g. a limit of 3 with four stored drops the front one.
        while (arrayDeque2.size() > iIntValue) {
            arrayDeque2.removeFirst();
        }
        // Expiry only runs when an event is stored or when evictExpired is called directly.
        evictExpired();
        // A total limit of 0 or less clears every bucket instead of trimming.
        int iIntValue2 = ((Integer) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_TOTAL_SIZE)).intValue();
        if (iIntValue2 > 0) {
            // Drop the globally oldest entries until the total size fits the limit.
            while (true) {
                // The total is recounted on every pass and each pass removes at most one entry;
                // e.g. a limit of 5 with 7 entries needs two removing passes.
                Iterator<ArrayDeque<Long>> it = concurrentHashMap2.values().iterator();
                int iSize = 0;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    iSize += it.next().size();
                }
                if (iSize <= iIntValue2) {
                    break;
                }
                if (!concurrentHashMap2.isEmpty()) {
                    Map.Entry<BucketKey, ArrayDeque<Long>> entry = null;
                    // Finds the bucket whose front timestamp is smallest; on a tie, the first such
                    // bucket met in iteration wins.
                    Long lValueOf = Long.MAX_VALUE;
                    for (Map.Entry<BucketKey, ArrayDeque<Long>> entry2 : concurrentHashMap2.entrySet()) {
                        ArrayDeque<Long> value = entry2.getValue();
                        if (!value.isEmpty()) {
                            Long lPeekFirst = value.peekFirst();
                            if (lPeekFirst != null && lPeekFirst.longValue() < lValueOf.longValue()) {
                                lValueOf = lPeekFirst;
                                entry = entry2;
                            }
                        }
                    }
                    if (entry != null) {
                        ArrayDeque<Long> value2 = entry.getValue();
                        if (value2 != null && !value2.isEmpty()) {
                            value2.removeFirst();
                            if (value2.isEmpty()) {
                                concurrentHashMap2.remove(entry.getKey());
                            }
                        }
                    }
                }
            }
        } else {
            concurrentHashMap2.clear();
        }
    }

    /**
     * Walks every bucket, comparing each entry's timestamp with the current wall-clock time
     * against the maximum age for the bucket's type.
     */
    public final void evictExpired() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        Iterator<Map.Entry<BucketKey, ArrayDeque<Long>>> it = buckets.entrySet().iterator();
        while (true) {
            long jLongValue = 0;
            if (!it.hasNext()) {
                return;
            }
            Map.Entry<BucketKey, ArrayDeque<Long>> next = it.next();
            BucketKey key = next.getKey();
            ArrayDeque<Long> value = next.getValue();
            int type = key.type;
            if (type != 0) {
                // Type 0 and unknown types get age 0.
                jLongValue = type == 1 ? ((Long) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_AGE_TYPE_1)).longValue() : type == 2 ? ((Long) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_AGE_TYPE_2)).longValue() : type == 3 ? ((Long) Settings.instance.flags.read(ConfigFlags.BUFFER_MAX_AGE_TYPE_3)).longValue() : 0L;
            }
            // A maximum age of exactly 0 drops the whole bucket, while a negative age leaves it
            // untouched.
            if (jLongValue == 0) {
                it.remove();
            } else if (jLongValue > 0) {
                Iterator<Long> it2 = value.iterator();
                // Stops at the first entry young enough, so later entries are not checked; e.g.
                // max age 1000 at time 5000 removes 3000 and 3999 but keeps 4000 and everything
                // after it.
                while (it2.hasNext() && jCurrentTimeMillis - it2.next().longValue() > jLongValue) {
                    it2.remove();
                }
                if (value.isEmpty()) {
                    it.remove();
                }
            }
        }
    }
}
