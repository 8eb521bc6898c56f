/*
 * Immutable view of a contiguous range of another immutable list, sharing its backing array
 * without copying. Positions are shifted by offset and bounded by length. Nested sublists are
 * rebased onto the source list, so views never stack more than one level deep.
 */
package unnamed;

public final class SubList extends ImmutableList {
    public final ImmutableList source;
    public final transient int length;
    /**
     * Counted from the start of the source list, not from the start of the raw array.
     */
    public final transient int offset;

    public SubList(ImmutableList source, int offset, int length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return this.source.internalArray();
    }

    @Override
    public final int internalArrayEnd() {
        // Both bounds add the source's own start. With source start 2, offset 3 and length 4, the
        // range of the raw array is 5 to 9.
        int size = this.source.internalArrayStart() + this.offset + this.length;

        return size;
    }

    @Override
    public final int internalArrayStart() {
        int size = this.source.internalArrayStart() + this.offset;

        return size;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against this view's length, not the source size, so index 4 fails
        // on a 4-element view even when the source is longer.
        Preconditions.checkElementIndex(index, this.length);

        int position = index + this.offset;

        return this.source.get(position);
    }

    /**
     * Always true, because the view covers only part of the shared array.
     */
    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        // For example, with offset 3, subList(1, 2) asks the source for 4 to 5.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);

        int start = this.offset;

        ImmutableList inner = this.source;

        return inner.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
