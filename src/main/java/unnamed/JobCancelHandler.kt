/*
 * Callback that cancels the wrapped job with a CancellationException carrying the cause's message;
 * a null cause does nothing.
 */
package unnamed

import java.util.concurrent.CancellationException

class JobCancelHandler(
    @JvmField val job: pf2
) : (Throwable?) -> Unit {
    fun cancelJob(cause: Throwable?) {
        if (cause == null) return
        job.cancel(CancellationException(cause.message))
    }

    override fun invoke(cause: Throwable?) {
        cancelJob(cause)
    }

}
