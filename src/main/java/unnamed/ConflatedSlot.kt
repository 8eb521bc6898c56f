package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Collector slot of a [StateFlowImpl]: holds null (free), NONE, PENDING
 * or the continuation of a suspended collector.
 */
internal class ConflatedSlot() : FlowStrategy<StateFlowImpl<*>>() {

    private val slot = AtomicReference<Any?>(null)

    /**
     * Claims the slot only when it is free; false means another collector holds it.
     */
    override fun isSupported(flow: StateFlowImpl<*>): Boolean {
        if (slot.get() != null) return false
        slot.set(NONE) // fill in the slot
        return true
    }

    override fun getSteps(flow: StateFlowImpl<*>): Array<Continuation<Unit>>? {
        // Reset slot.
        slot.set(null)
        // Resetting to null makes the slot free for the next collector.
        return SpecificSlice.EMPTY_CONTINUATIONS
    }

    suspend fun awaitSignal() {
        suspendCancellableCoroutine<Unit> { continuation ->
            // Park the continuation; if a signal is already pending, resume at once
            if (slot.compareAndSet(NONE, continuation)) return@suspendCancellableCoroutine
            // The slot was not NONE, e.g. a signal is PENDING, so the caller resumes without
            // parking.
            continuation.resume(Unit)
        }
    }

    fun signal() {
        while (true) {
            val slotState = slot.get()

            // Nothing to do when free or already signalled; repeated signals conflate into one.
            if (slotState == null || slotState === PENDING) break

            if (slotState === NONE) {
                // Try to acquire the slot
                if (slot.compareAndSet(slotState, PENDING)) {
                    break
                }
                continue
            }

            // Slot holds a suspended continuation
            if (slot.compareAndSet(slotState, NONE)) {
                @Suppress("UNCHECKED_CAST")
                val awaitSignalContinuation = slotState as CancellableContinuation<Unit>
                awaitSignalContinuation.resume(Unit)

                break
            }
        }
    }

    fun tryTake(): Boolean {
        // Consumes a pending signal; true only if one was waiting. Throws if the slot is free.
        val result: Any = slot.getAndSet(NONE)!!

        return result === PENDING
    }
}
