/*
 * Blocks the calling thread until a coroutine completes, running the event loop's pending events
 * between parks. joinBlockingResult pairs the use count and the time-loop registration in finally
 * blocks, so both are undone on any exit.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

private class BlockingEventLoopCoroutine<T> (
    parentContext : CoroutineContext,
    private val blockedThread : Thread,
    private val eventLoop : EventLoop?
) : CoroutineBase<T>(parentContext, true, true) {
    override fun isScopedCoroutine() = true

    override fun afterCompletion(state : Any?) {
        // Completion on the blocked thread itself needs no unpark, because the loop checks
        // isCompleted before parking.
        if (Thread.currentThread() != blockedThread) unpark(blockedThread)
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlockingResult(): T {
        registerTimeLoopThread()
        try {
            eventLoop?.incrementUseCount()
            try {
                while(true) {
                    // With no event loop the thread parks with Long.MAX_VALUE and waits for
                    // afterCompletion to unpark it.
                    var parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    // check if completed before parking
                    if (isCompleted()) break
                    parkNanos(this, parkNanos)
                    // cancel when the blocked thread is interrupted
                    if (Thread.interrupted()) {
                        // Cancelling does not leave the loop; the thread keeps waiting until the
                        // coroutine has actually completed.
                        cancelCoroutine(InterruptedException())
                    }
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            unregisterTimeLoopThread()
        }
        val state = getState().unboxState()
        // A failed coroutine rethrows its cause here; any other state is the result.
        if (state is CoroutineFailure) throw state.cause
        return state as T
    }


}
