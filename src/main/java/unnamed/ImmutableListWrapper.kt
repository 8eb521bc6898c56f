package unnamed

import java.io.Serializable
import java.util.ArrayList
import java.util.RandomAccess

/**
 * Read-only list backed by its own copy of the given list.
 */
internal class ImmutableListWrapper<T>(list: List<T>) : AbstractList<T>(), RandomAccess, Serializable {
    private val items: ArrayList<T>

    override val size: Int
        get() = items.size

    init {
        // Copies the list, so later changes to the caller's list do not show through.
        items = ArrayList(list)
    }

    override fun get(index: Int): T {
        return items[index]
    }

    public override fun toArray(): Array<Any?> {
        return items.toArray(arrayOfNulls<Any>(0))
    }
}
