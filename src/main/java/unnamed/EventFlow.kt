/*
 * Joins WorkScope and Sink into one event interface whose asFlow returns a Sink of the same
 * element type.
 */
package unnamed

interface EventFlow<E> : WorkScope, Sink<E> {
    fun asFlow(): Sink<E>
}
