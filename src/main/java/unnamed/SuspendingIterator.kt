/*
 * hasNextSuspend may suspend, while next is an ordinary call.
 */
package unnamed

interface SuspendingIterator<E> {
    suspend fun hasNextSuspend(): Boolean
    fun next(): E
}
