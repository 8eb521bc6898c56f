/*
 * Multiset view over a CountMap whose size is the sum of all stored counts, computed once in the
 * constructor. EMPTY wraps a freshly created map.
 */
package unnamed;

public final class ImmutableIntList extends ReadableMultiset {
    public transient ReadableCollection hashCodeCache;
    public static final ImmutableIntList EMPTY;
    public final transient int total;
    public final transient CountMap values;

    static {
        CountMap countMap = new CountMap();
        countMap.init(3);
        EMPTY = new ImmutableIntList(countMap);
    }

    public ImmutableIntList(CountMap countMap) {
        this.values = countMap;
        // The running total is kept in a long so it cannot overflow before toIntSaturated narrows
        // it to an int.
        long j = 0;
        for (int i = 0; i < countMap.size; i++) {
            ObjectEquality.checkIndex(i, countMap.size);
            // Each entry's index is checked against size before its count is read.
            j += countMap.counts[i];
        }
        this.total = NumberCasts.toIntSaturated(j);
    }

    @Override
    public final boolean isView() {
        throw null;
    }

    @Override
    public final int size() {
        return this.total;
    }
}
