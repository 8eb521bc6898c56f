/*
 * Wraps a continuation as a dispatched task that resumes it with a stored state. It resumes either
 * through the continuation's interceptor or directly on the calling thread, and always reports
 * itself as a scoped coroutine.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

open class ContinuationImpl<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) :
    DispatchedTask<T>(
        context,
        dispatchMode = true,
        resumeMode = true
    ), CoroutineStackFrame {
    /**
     * Exposes the wrapped continuation as the caller frame only when it is itself a stack frame,
     * and otherwise null.
     */
    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    @JvmField
    val continuation: Continuation<T> = uCont

    override fun dispatchResume(state: Any?) {
        resumeCancellableWith(continuation.intercepted(), recoverResult(state, continuation))
    }

    override fun resumeWithResult(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    open fun onCancelled() {}

    final override fun isScopedCoroutine(): Boolean = true
}
