/*
 * Read-only list that exposes every second slot of a shared array, reported as a partial view.
 */
package unnamed;

import java.util.Objects;

public final class ArrayBackedList extends ImmutableListBase
{
    public final transient Object[] array;
    public final transient int offset;
    public final transient int length;

    public ArrayBackedList(Object[] array, int offset, int len)
    {
        this.array = array;
        this.offset = offset;
        this.length = len;
    }

    @Override
    public final Object get(int index)
    {
        // The index must lie from 0 to length minus 1. With offset 1, index 2 reads slot 5, and a
        // null in that slot throws instead of being returned.
        Preconditions.checkElementIndex(index, length);
        // Elements sit in every second slot of the array, starting at the offset.
        return Objects.requireNonNull(array[index + index + offset]);
    }

    @Override
    public final int size()
    {
        return length;
    }

    @Override
    public final boolean isPartialView()
    {
        return true;
    }
}
