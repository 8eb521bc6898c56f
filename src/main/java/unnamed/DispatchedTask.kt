/*
 * Runs a suspended coroutine's resumption as a scheduled task: subclasses supply the continuation
 * and the state to deliver, and run turns that state into a success or failure result. The state
 * is taken once per run and classified by getExceptionalResult. In cancellable modes, a job that
 * is no longer active overrides a successful state with its cancellation exception. A
 * DispatchException goes to the coroutine exception handler, and any other throwable is wrapped
 * and reported as fatal.
 */
package unnamed

import kotlin.coroutines.Continuation

import kotlinx.coroutines.DispatchException

internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : TimedTask() {

    internal abstract val delegate: Continuation<T>

    internal abstract fun takeState(): Any?

    internal open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}

    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CoroutineFailure)?.cause

    final override fun run() {
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation

            // Runs the resumption with the continuation's thread context installed
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val takenState: Any? = takeState()
                val cause = getExceptionalResult(takenState)

                // The job is looked up only for a successful state in a cancellable mode; an
                // exceptional state is delivered as it is.
                val job = if (cause == null && resumeMode.isCancellableMode) {
                    context[Job]
                } else {
                    null
                }

                if (job != null && !job.isActive) {
                    val e = job.getCancellationException()
                    // Lets the subclass dispose of the state that will not be delivered before
                    // resuming with the cancellation.
                    cancelCompletedResult(takenState, e)

                    continuation.resumeWith(Result.failure(e))
                } else if (cause != null) {
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    continuation.resumeWith(Result.success(getSuccessfulResult(takenState)))
                }
            }

        } catch (e: DispatchException) {
            // What gets reported is the cause carried inside the DispatchException, not the
            // wrapper.
            handleCoroutineException(delegate.context, e.cause)
        } catch (e: Throwable) {
            handleFatalException(e)
        }
    }

    /**
     * Wraps the throwable with a message naming this task and reports it against the delegate's
     * context.
     */
    fun handleFatalException(exception: Throwable) {
        val reason = CoroutinesInternalError(
            "Fatal exception in coroutines machinery for $this. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            exception
        )
        handleCoroutineException(delegate.context, reason)
    }

}
