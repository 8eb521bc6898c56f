package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ArrayBasedBuilder {
     public Object[] contents;
     public int size;
     public boolean forceCopy;

    public ArrayBasedBuilder(int initialCapacity) {
        ArgumentChecks.checkNonNegative(initialCapacity, "initialCapacity");
        this.contents = new Object[initialCapacity];
        this.size = 0;
    }

    /**
     * Makes room for the given number of further elements, copying the array when it is
     * too small or a copy is forced.
     */
    public final void ensureCapacity(int minCapacity) {
        int oldCapacity = contents.length;
        int newCapacity = expandedCapacity(oldCapacity, size + minCapacity);
        if (newCapacity > oldCapacity || forceCopy) {
            contents = Arrays.copyOf(contents, newCapacity);
            forceCopy = false;
        }
    }

    /**
     * Returns the old capacity if it already holds minCapacity elements; otherwise grows it by
     * half plus one, or to the next power of two if that is still too small.
     */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            Errors.throwIllegalArgumentWithMessage("cannot store more than Integer.MAX_VALUE elements");
            return 0;
        }

        if (minCapacity <= oldCapacity) {
            return oldCapacity;
        }

        // careful of overflow!
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;

        // ensure new capacity is large enough
        if (newCapacity < minCapacity) {
            // bit magic to round up to next power of 2
            int bitFloor = Integer.highestOneBit(minCapacity - 1);
            newCapacity = bitFloor + bitFloor;
        }

        if (newCapacity < 0) { // if it overflows when rounding to power of 2
            newCapacity = Integer.MAX_VALUE;
        }

        return newCapacity;
    }

    /**
     * Adds the specified element to the array-based builder.
     *
     * @param element element to be added
     * @return the array-based builder
     */
    public abstract ArrayBasedBuilder addUnchecked(Object element);

    /**
     * Adds the specified element to the array-based builder.
     *
     * @param element element to be added
     */
    public final void add(Object element) {
        element.getClass();
        ensureCapacity(1);
        contents[size++] = element;
    }

    /**
     * Adds all of the specified elements to the array-based builder.
     *
     * @param elements elements to be added
     */
    public final void addAll(Iterable elements) {
        if (elements instanceof Collection) {
            Collection collection = (Collection) elements;
            ensureCapacity(collection.size());
            if (collection instanceof TaskResult) {
                TaskResult cList = (TaskResult) collection;
                this.size = cList.copyIntoArray(contents, size);
                return;
            }
        }
        for (Object element : elements) {
            addUnchecked(element);
        }
    }
}
