/*
 * Adapts an object array to Iterator by delegating hasNext and next to an iterator built by
 * ArrayIterators.iteratorOf, and refuses removal.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterator implements Iterator, MappedMarker {
    public final Iterator iterator;

    public ArrayIterator(Object[] array) {
        // Fails fast with a NullPointerException on a null array, before any delegate is built.
        array.getClass();
        this.iterator = ArrayIterators.iteratorOf(array);
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
