/*
 * Flow class that passes a flow, context, capacity and overflow policy to s50, with defaults of an
 * empty context, -3 and SUSPEND.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@PublishedApi
internal class BufferedFlow<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : s50<T, T>(flow, context, capacity, onBufferOverflow) {

    /**
     * Builds a new instance around the same d with the given settings, leaving this one unchanged.
     */
    override fun i(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): p50<T> =
        BufferedFlow(d, context, capacity, onBufferOverflow)


    override fun j(): Flow<T> = d
    /**
     * Collection goes straight to d with the given collector, without adding a channel or
     * switching context here.
     */
    override suspend fun q(collector: FlowCollector<T>) = d.collect(collector)
}
