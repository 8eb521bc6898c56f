/*
 * Holds one shared empty array of TypedItem, exposed as a static field for Java callers.
 */
package unnamed

abstract class EmptyArrays {
    companion object {
        @JvmField
        val EMPTY = emptyArray<TypedItem<*>>()
    }
}
