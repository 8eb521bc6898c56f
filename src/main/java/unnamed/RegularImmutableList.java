/*
 * Immutable list backed by an array prefix. Only the first size slots belong to the list, so the
 * array may be longer than the list. EMPTY is the shared zero-length instance that construct and
 * createAsList return for empty input.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    /**
     * Returned as-is by internalArray without copying, so nothing may write into it.
     */
    public final transient Object[] array;
    public final transient int size;

    public RegularImmutableList(Object[] array, int size) {
        super(1);
        this.array = array;
        this.size = size;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int copyIntoArray(Object[] dest) {
        Object[] source = this.array;
        int i = this.size;
        // Copies exactly size elements into dest starting at index 0 and returns that count, so
        // dest needs at least size slots.
        System.arraycopy(source, 0, dest, 0, i);
        return i;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against size, not the array length, so trailing slots past the list
        // can't be read.
        Preconditions.checkElementIndex(i, this.size);
        Object obj = this.array[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
