/*
 * Transforms each upstream value while keeping only the latest: a new value cancels the transform
 * still running for the previous value, waits for it to end, and then launches the transform for
 * the new value. flowCollect opens a coroutineScope and hands that scope and a shared job holder
 * to TransformLatestCollector, so collection returns only after the last launched transform
 * finishes. create rebuilds the operator with the same transform and upstream when the context,
 * capacity or overflow policy changes.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlin.jvm.internal.Ref

internal class ChannelFlowTransformLatest<T, R>(
    private val transform: suspend FlowCollector<R>.(value: T) -> Unit,
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, R>(flow, context, capacity, onBufferOverflow) {

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<R> =
        ChannelFlowTransformLatest(
            transform,
            flow,
            context,
            capacity,
            onBufferOverflow
        )

    override suspend fun flowCollect(collector: FlowCollector<R>) {
        coroutineScope {
            // Holds the transform job for the most recent value; it stays null until the first
            // emit.
            val job = Ref.ObjectRef<Job?>()
            flow.collect(TransformLatestCollector(job, this, collector))
        }
    }

    private inner class TransformLatestCollector(
        private val job: Ref.ObjectRef<Job?>,
        private val scope: CoroutineScope,
        private val collector: FlowCollector<R>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Cancel the previous transformation and wait for it before starting the next one
            job.element?.run {
                // A CancellationException subtype cancels only this child, so the enclosing
                // coroutineScope keeps collecting.
                cancel(ChildCancelledException())
                // Joining makes sure the old transform has stopped emitting before the next one
                // starts, so outputs for two values never interleave.
                join()
            }
            // UNDISPATCHED runs the transform at once on the emitting coroutine until its first
            // suspension.
            job.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                transform(collector, value)
            }
        }
    }
}
