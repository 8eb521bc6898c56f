/*
 * Turns the suspending producer lambda block into a flow: each collection runs block on the
 * ProducerScope it is handed, and re-creating the flow with other settings keeps the same block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope

/**
 * Channel flow whose producer runs [block].
 */
internal open class BlockChannelFlow<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * Whatever block sends on this scope is what the collector of this flow receives.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = scope.block()

    /**
     * Keeps block and swaps in only the new context, capacity and overflow settings.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = BlockChannelFlow(block, context, capacity, onBufferOverflow)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
