/*
 * Builds a channel from a capacity code and an overflow policy. It uses BufferedChannel when
 * senders should suspend and ConflatedBufferedChannel when a full buffer should drop elements
 * instead. The codes -2, -1, 0 and Int.MAX_VALUE are matched before any other capacity.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
abstract class ChannelFactory {
    companion object {
        /**
         * Returns null only for the conflated code paired with a non-suspending policy, after
         * passing the message to Errors.fail.
         */
        fun <E> createChannel(
            capacity: Int = 0,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
            onUndeliveredElement: ((E) -> Unit)? = null,
        ): Channel<E>? = when (capacity) {
            // default buffered capacity
            -2 -> when (onBufferOverflow) {
                BufferOverflow.SUSPEND -> BufferedChannel(Channel.defaultCapacity(), onUndeliveredElement)
                else -> ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement)
            }
            // conflated
            -1 -> when (onBufferOverflow) {
                // Conflated means one slot where each new element replaces the held one, so the
                // policy is forced to DROP_OLDEST.
                BufferOverflow.SUSPEND -> ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST, onUndeliveredElement)
                else -> {
                    Errors.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    null
                }
            }
            // rendezvous
            0 -> when (onBufferOverflow) {
                BufferOverflow.SUSPEND -> BufferedChannel(0, onUndeliveredElement)
                else -> ConflatedBufferedChannel(1, onBufferOverflow, onUndeliveredElement)
            }
            // unlimited
            Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE, onUndeliveredElement)
            else -> when (onBufferOverflow) {
                // Other capacities keep their size; for example, 8 with DROP_LATEST gives 8 slots
                // that drop instead of suspending when full.
                BufferOverflow.SUSPEND -> BufferedChannel(capacity, onUndeliveredElement)
                else -> ConflatedBufferedChannel(capacity, onBufferOverflow, onUndeliveredElement)
            }
        }
    }
}
