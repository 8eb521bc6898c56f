/*
 * A read-only ListIterator over an ImmutableListBase2 that moves a cursor between 0 and the list
 * size captured at construction. next reads the element at the cursor and then advances; previous
 * steps back first and then reads; add and set always throw.
 */
package unnamed;

import java.util.ListIterator;

public final class ListItr extends IteratorBase implements ListIterator {
    public final ImmutableListBase2 list;

    public int cursor;

    /**
     * Read once, so hasNext compares against the size at construction time.
     */
    public final int size;

    @Override
    public void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object previous() {
        if (hasPrevious()) {
            return elementAt(--cursor);
        } else {
            Unreachable.noSuchElement();
            return null;
        }
    }

    @Override
    public boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public void set(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int previousIndex() {
        // Gives -1 when the cursor is at the start of the list.
        return cursor - 1;
    }

    @Override
    public int nextIndex() {
        return cursor;
    }

    @Override
    public boolean hasNext() {
        return cursor < size;
    }

    public Object elementAt(int index) {
        return list.get(index);
    }

    @Override
    public Object next() {
        if (hasNext()) {
            return elementAt(cursor++);
        } else {
            Unreachable.noSuchElement();
            return null;
        }
    }

    public ListItr(ImmutableListBase2 list, int start) {
        super(2);
        int size = list.size();
        // start is checked against size before use; start equal to size is a valid end position,
        // so for a 3-element list start 3 makes hasNext false and previous return the element at
        // index 2.
        IndexChecks.checkPositionIndex(start, size);
        this.size = size;
        this.cursor = start;
        this.list = list;
    }
}
