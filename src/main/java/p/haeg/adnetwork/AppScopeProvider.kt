package p.haeg.adnetwork

import unnamed.bo0
import unnamed.co0
import unnamed.i05
import unnamed.l51
import unnamed.ts2
import unnamed.zq2

internal object AppScopeProvider {

    /**
     * Each call builds a fresh scope with its own job, so the IO and main scopes are independent
     * and must be cancelled separately.
     */
    fun createScope(): bo0 =
        co0.a(i05.b(null, 1, null).plus(l51.a()).plus(JsonUtils2.exceptionHandler))

    fun getIoScope(): bo0 = createScope()

    fun getMainScope(): bo0 = createScope()

    /**
     * The default scope is created lazily on first access and then reused.
     */
    private val defaultScope: zq2<bo0> = ts2.a {
        with(AppScopeProvider) {
            createScope()
        }
    }

    fun getDefaultScope(): bo0 = defaultScope.value

    fun cancelScope(scope: bo0?) {
        // Cancels only non-null, still active scopes, so repeated calls do nothing.
        if (scope != null && co0.h(scope)) {
            co0.e(scope, null, 1, null)
        }
    }

}
