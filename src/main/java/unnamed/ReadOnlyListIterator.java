/*
 * A read-only, two-way list iterator over a ReadableList that uses an integer cursor. The list
 * size is captured once at construction, so later growth of the list is invisible to hasNext. add
 * and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends IteratorBase implements ListIterator {
    public int position;
    public final int size;
    public final ReadableList list;

    /**
     * The start index may equal the size, which puts the cursor at the end; anything outside
     * 0..size throws. Example with size 3: index 3 is accepted, while index 4 or -1 throws.
     */
    public ReadOnlyListIterator(ReadableList readableList, int i) {
        super(1);
        int size = readableList.size();
        if (i < 0 || i > size) {
            Checks.throwIndexOutOfBounds(Messages.outOfBoundsMessage(i, size, "index"));
            throw null;
        }
        this.size = size;
        this.position = i;
        this.list = readableList;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Post-increment returns the element at the old cursor. previous pre-decrements, so
            // calling next and then previous returns the same element twice.
            return elementAt(this.position++);
        }
        Unreachable.noSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            return elementAt(--this.position);
        }
        Unreachable.noSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // At position 0 this returns -1, as ListIterator requires.
        return this.position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
