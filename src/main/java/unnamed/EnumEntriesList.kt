/*
 * Exposes an enum's entries array as a read-only, random-access list.
 */
package unnamed

import java.io.Serializable
import java.util.RandomAccess
import kotlin.enums.EnumEntries

private class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, RandomAccess, Serializable {

    override val size: Int get() = entries.size


    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // Lookups use the ordinal as the index, so the array must be in ordinal order; the
        // equality check rejects a constant of another enum that has the same ordinal.
        return ordinal in entries.indices && entries[ordinal] == element
    }

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }


    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
