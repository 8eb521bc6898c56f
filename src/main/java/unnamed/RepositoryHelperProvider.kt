/*
 * Implements a function that resolves a RepositoryHelper through d43, using the given koin,
 * qualifier and parameters.
 */
package unnamed

import de.jaltetor.one.util.helper.RepositoryHelper

internal class RepositoryHelperProvider(private val koin: KoinAware, private val qualifier:KoinQualifier?, private val parameters: (() -> Any?)?
) : Function0<Any?> {

    override operator fun invoke(): Any? =
        d43.f(koin).d(
            RepositoryHelper::class,
            qualifier, parameters
        )
}
