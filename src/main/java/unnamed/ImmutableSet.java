/*
 * Base for immutable sets and builder of their concrete forms. construct removes duplicates from
 * the first n array elements using an open-addressed hash table and returns an empty, singleton or
 * table-backed set. searchTable picks a power-of-two table size that keeps the load below 0.7.
 * equals compares by size and containment, with a cached-hash shortcut between two table-backed
 * sets. hashCode sums element hashes, and asList builds a list view once and caches it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSet extends ImmutableCollection implements Set {
    /**
     * Transient cache filled by the first asList call. Nothing synchronizes it, so concurrent
     * first calls may each build a list.
     */
    public transient ImmutableList asList;

    /**
     * Uses objects as scratch space: unique elements are packed to its front in first-seen order
     * and the rest set to null, so callers must not rely on the array afterwards. A null among the
     * first n elements is rejected.
     */
    public static ImmutableSet construct(int n, Object... objects) {
        if (n == 0) {
            return RegularImmutableSet.EMPTY;
        }
        if (n != 1) {
            // Example: n = 3 gives max 3 and highestOneBit(2) = 2. Since 1.4 < 3 the size doubles
            // to 4, and since 2.8 < 3 it doubles to 8. The table has 8 slots and mask i is 7.
            int searchTable = searchTable(n);
            Object[] table = new Object[searchTable];
            int i = searchTable - 1;
            int hash = 0;
            int hashAccum = 0;
            for (int i2 = 0; i2 < n; i2++) {
                Object obj = objects[i2];
                if (obj != null) {
                    int hashCode = obj.hashCode();
                    int hashCode2 = Hashing.smear(hashCode);
                    // Linear probing: a different element in the slot moves the probe to the next
                    // slot, and an equal element ends the search, dropping the duplicate.
                    while (true) {
                        int i3 = hashCode2 & i;
                        Object obj2 = table[i3];
                        if (obj2 != null) {
                            if (obj2.equals(obj)) {
                                break;
                            }
                            hashCode2++;
                        } else {
                            // hash counts unique elements so far and doubles as the write index
                            // for packing. hashAccum sums their raw hashCodes and becomes the
                            // set's cached hash.
                            objects[hash] = obj;
                            table[i3] = obj;
                            hashAccum += hashCode;
                            hash++;
                            break;
                        }
                    }
                } else {
                    Unreachable.nullElement("at index " + i2);
                    return null;
                }
            }
            // Clears the tail left behind by dropped duplicates.
            Arrays.fill(objects, hash, n, (Object) null);
            if (hash == 1) {
                Object obj3 = objects[0];
                Objects.requireNonNull(obj3);
                return new SingletonImmutableSet(obj3);
            }
            // If duplicates shrank the count enough that a table half the size would do, the set
            // is rebuilt from the packed prefix. Example: 8 inputs get a 16-slot table, but if
            // only 2 are unique they need 4 slots, which is under half of 16.
            if (searchTable(hash) < searchTable / 2) {
                return construct(hash, objects);
            }
            // Trims the element array when less than three quarters of it is used. Example: length
            // 8 gives a threshold of 4 + 2 = 6, so 5 unique elements are copied into an array of
            // length 5.
            if (hash < (objects.length >> 1) + (objects.length >> 2)) {
                objects = Arrays.copyOf(objects, hash);
            }
            // The mask i is stored so lookups compute slots the same way as construction.
            return new RegularImmutableSet(objects, table, hashAccum, i, hash);
        }
        Object obj4 = objects[0];
        Objects.requireNonNull(obj4);
        return new SingletonImmutableSet(obj4);
    }

    public static int searchTable(int n) {
        int max = Math.max(n, 2);
        // Below this bound, doubling stops by 2^30 while keeping the 0.7 load. From this bound up
        // to 2^30 the size is capped at 2^30, and larger counts fail.
        if (max < 751619276) {
            int highestOneBit = Integer.highestOneBit(max - 1);
            while (highestOneBit * 0.7d < max) {
                highestOneBit += highestOneBit;
            }
            return highestOneBit;
        }
        if (max < 1073741824) {
            return 1073741824;
        }
        Errors.fail("collection too large");
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Two table-backed sets with different cached hashes can't be equal, so this answers false
        // without a containment scan.
        if ((object instanceof ImmutableSet) && (this instanceof RegularImmutableSet) && (object instanceof RegularImmutableSet) && ((RegularImmutableSet) this).cachedHashCode != object.hashCode()) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (object instanceof Set) {
            Set set = (Set) object;
            // If the size or containment check throws ClassCastException or NullPointerException,
            // the sets are treated as unequal.
            try {
                if (size() != set.size()) {
                    return false;
                }
                return containsAll(set);
            } catch (ClassCastException | NullPointerException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int sum = 0;
        for (Object obj : this) {
            // Sums element hashes as Set.hashCode requires, matching the hashAccum total that
            // construct computes for the same elements.
            sum += obj != null ? obj.hashCode() : 0;
        }
        return sum;
    }

    public final ImmutableList asList() {
        ImmutableList asList = this.asList;
        if (asList == null) {
            asList = createAsList();
            this.asList = asList;
        }
        return asList;
    }

    /**
     * Copies the elements into a new array; an empty set returns the shared empty list instead.
     */
    public ImmutableList createAsList() {
        Object[] array = toArray(ImmutableCollection.EMPTY_ARRAY);
        int length = array.length;
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(array, length);
    }

    public abstract UnmodifiableIterator unmodifiableIterator();

    public ImmutableSet(int i) {
        super(i);
    }
}
