/*
 * Collects elements in one holder: null becomes the element itself, a single value becomes a
 * four-capacity ArrayList of both, and an ArrayList grows in place.
 */
package unnamed

internal fun <E> wrapHolder(holder: Any?): Any? = holder

internal fun <E> plusElement(holder: Any?, element: Any?): Any? {
    if (holder == null) return wrapHolder<E>(element)
    if (holder is java.util.ArrayList<*>) {
        (holder as java.util.ArrayList<Any?>).add(element)
        return wrapHolder<E>(holder)
    }
    val arrayList = java.util.ArrayList<Any?>(4)
    arrayList.add(holder)
    arrayList.add(element)
    return wrapHolder<E>(arrayList)
}
