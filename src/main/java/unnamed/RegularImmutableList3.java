/*
 * Immutable list backed by an array of which only the first count slots are part of the list;
 * EMPTY is the shared empty list with a zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList3 extends ImmutableListBase {
    public static final RegularImmutableList3 EMPTY = new RegularImmutableList3(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int count;

    public RegularImmutableList3(Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyInto(int offset, Object[] target) {
        Object[] elements = this.elements;
        int count = this.count;
        // Copies slots 0 to count-1 into target from offset and returns the next free index;
        // offset 2 with count 3 returns 5. The target must have room, or arraycopy throws.
        System.arraycopy(elements, 0, target, offset, count);
        return offset + count;
    }

    @Override
    public final Object[] internalArray() {
        // Together with start 0 and end count, this lets the inherited toArray copy elements[0,
        // count) directly.
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final Object get(int i) {
        // Rejects indexes outside 0 to count-1 before the array is read, so slots past count can't
        // be reached.
        ObjectEquality.checkIndex(i, this.count);
        Object obj = this.elements[i];
        // A null slot inside the range raises NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
