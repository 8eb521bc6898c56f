/*
 * Hands out coroutine scopes on the default dispatcher with the shared exception handler and a
 * supervisor job, so one failed child does not cancel its siblings.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

internal object AppScopeProvider {

    fun createScope(): CoroutineScope =
        CoroutineScope(SupervisorJob().plus(Dispatchers.Default).plus(JsonUtils2.exceptionHandler))

    /**
     * Both this and getMainScope return a new Default-dispatcher scope on each call.
     */
    fun getIoScope(): CoroutineScope = createScope()

    fun getMainScope(): CoroutineScope = createScope()

    val defaultScope: CoroutineScope by lazy {
        with(AppScopeProvider) {
            createScope()
        }
    }

    fun cancelScope(scope: CoroutineScope?) {
        if (scope != null && scope.isActive) {
            scope.cancel()
        }
    }

}
