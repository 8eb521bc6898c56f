package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Discards every emitted value.
object NoOpFlowCollector : FlowCollector<Any?> {
    /**
     * Returns at once without suspending, so upstream emissions are consumed and dropped.
     */
    override suspend fun emit(value: Any?) {

    }
}
