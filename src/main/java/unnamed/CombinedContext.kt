/*
 * Stores a coroutine context as a left-nested chain of nodes, each adding one element to the
 * context on its left. Lookups, folds and removals walk that chain from the newest element inward.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A context made of the [left] context and one more [element].
 */
class CombinedContext(
    private val left: CoroutineContext,
    private val element: CoroutineContext.Element
) : CoroutineContext, Serializable {
    private fun containsElement(element: CoroutineContext.Element) = get(element.key) == element

    /**
     * Checks that every element of the other chain is present here. The innermost left is cast to
     * an element, so a chain must end in a single element, not an empty context.
     */
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!containsElement(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return containsElement(next as CoroutineContext.Element)
            }
        }
    }

    private fun size(): Int {
        var cur = this
        // Starts at 2 for this node's element and the innermost element, and each further nested
        // node adds one, so ((A,B),C) gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    /**
     * Equal sizes plus one-way containment mean the same elements, whatever their order.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * Returns the same instance when nothing was removed, and collapses to the bare element once
     * the left side becomes empty.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun toString(): String =
        fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }.let { "[$it]" }
}
