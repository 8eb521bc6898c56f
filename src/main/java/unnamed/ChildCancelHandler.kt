/*
 * On invoke, cancels the parent continuation with the cause it derives from job, and always asks
 * for disposal.
 */
package unnamed

internal class ChildCancelHandler(
    @JvmField val parent: CancellableContinuation<*>
) : CancelHandler() {
    override val needsDispose get() = true

    override fun invoke(cause: Throwable?) {
        parent.parentCancelled(parent.getContinuationCancellationCause(job))
    }
}
