/*
 * Loops over connection plans from the planner until one yields a connection, queueing follow-up
 * plans and retrying after I/O failures while the planner allows it.
 */
package unnamed

import java.io.IOException

/**
 * Establishes a connection, retrying in the case of failures.
 */
internal class RouteRetryInterceptor(
    private val routePlanner: ConnectionAttempt,
) : NavigationHost {
    override val planner: ConnectionAttempt
        get() = routePlanner

    override fun proceed(): RouteResult {
        var firstException: IOException? = null

        while (!routePlanner.isCanceled) {

            try {
                val plan = routePlanner.currentPlan

                // If an unready plan's result names a next plan, that plan is put at the front of
                // planFlow before the loop runs again.
                if (!plan.isReady) {
                    var result = plan.lastResult
                    if (result.isSuccessful) {
                        result = plan.result
                    }
                    val nextPlan = result.nextPlan
                    result.throwable?.let { throw it }
                    if (nextPlan != null) {
                        routePlanner.planFlow.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.connection
            } catch (e: IOException) {
                // The first failure is the one rethrown, and later failures are attached to it as
                // suppressed exceptions.
                firstException =
                    firstException?.apply { addSuppressed(e) }
                        ?: e

                if (!routePlanner.canRetry()) throw firstException
            }
        }
        throwCanceled("Canceled")
    }

}
