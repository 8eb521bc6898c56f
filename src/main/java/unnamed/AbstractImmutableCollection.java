/*
 * Read-only collection base in which every mutator is final and throws
 * UnsupportedOperationException. Subclasses supply createIterator, contains and isPartialView, and
 * may expose a backing array through internalArray, internalArrayStart and internalArrayEnd.
 * toArray uses that array for a direct range copy when there is one. Otherwise it sizes a target
 * array and fills it through copyInto, which walks createIterator.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class AbstractImmutableCollection extends AbstractCollection<Object> implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * An empty collection maps to the shared RegularImmutableList3.EMPTY. Anything else is first
     * copied into a fresh Object[] by toArray, and that array and its length are passed to
     * fromArray.
     */
    public ImmutableListBase asImmutableList() {
        if (isEmpty()) {
            PagedListView pagedListView = ImmutableListBase.SHARED_VIEW;
            return RegularImmutableList3.EMPTY;
        }
        Object[] array = toArray(EMPTY_ARRAY);
        PagedListView pagedListView = ImmutableListBase.SHARED_VIEW;
        return ImmutableListBase.fromArray(array.length, array);
    }

    /**
     * Writes the elements in iterator order starting at index i and returns the next free index,
     * so i=2 with three elements fills 2..4 and returns 5. The target must have room, or the write
     * throws ArrayIndexOutOfBoundsException.
     */
    public int copyInto(int i, Object[] target) {
        Iterator iterator = createIterator();
        while (iterator.hasNext()) {
            target[i] = iterator.next();
            i++;
        }
        return i;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public abstract ReadOnlyIterator createIterator();

    /**
     * A null result means there is no backing array, which sends toArray down the copyInto path,
     * where the start and end methods are never called.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    @Override
    public abstract boolean contains(Object obj);

    @Override
    public Iterator<Object> iterator() {
        return createIterator();
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator<Object> spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        // Forces a NullPointerException for a null array before any sizing is done.
        array.getClass();
        int size = size();
        if (array.length < size) {
            Object[] internal = internalArray();
            if (internal != null) {
                // The range copy already holds every element in a new array of the caller's
                // runtime type, so this branch skips copyInto.
                return (T[]) Arrays.copyOfRange(internal, internalArrayStart(), internalArrayEnd(), array.getClass());
            }
            // Cutting the array to length 0 and then growing it to size gives a new array with the
            // same component type, for example String[0] becoming String[3].
            if (array.length != 0) {
                array = (T[]) Arrays.copyOf(array, 0);
            }
            array = (T[]) Arrays.copyOf(array, size);
        } else if (array.length > size) {
            // A larger caller array gets a null right after the last element, as
            // Collection.toArray specifies, and its later slots are left untouched.
            array[size] = null;
        }
        copyInto(0, array);
        return array;
    }

    @Override
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }
}
