/*
 * Resolves a ViewModel from a ViewModelStore through a factory bound to a Scope2, qualifier and
 * parameters, and chooses the store key from an explicit key or the qualifier.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

abstract class ViewModelHelper {
    companion object {
        /**
         * An explicit key wins. Otherwise the key is the qualifier value, plus "_" and the class
         * name when one is known: qualifier "main" with class "a.B" gives "main_a.B". With neither
         * a key nor a qualifier, the result is null.
         */
        @JvmStatic
        internal fun qualifiedKey(qualifier: KoinQualifier?, key: String?, className: String?): String? =
            key ?: qualifier?.let {
                "${qualifier.value}" + (className?.let { "_$it" } ?: "")
            }

        @JvmStatic
        internal fun <T : ViewModel> resolveViewModel(
            vmClass: KClass<T>,
            viewModelStore: ViewModelStore,
            key: String? = null,
            extras: CreationExtras,
            qualifier: KoinQualifier? = null,
            scope: Scope2,
            parameters: Function0<out ViewModelParameters>? = null,
        ): T {
            val factory = viewModelFactory(
                vmClass = vmClass,
                scope = scope,
                qualifier = qualifier,
                parameters = parameters,
            )
            val provider = ViewModelProvider.create(viewModelStore, factory, extras)
            // A non-null key stores the ViewModel under that key, so different qualifiers give
            // separate instances in the same store. Without one, the provider's default key for
            // the class is used.
            qualifiedKey(qualifier, key, KoinHolder.explore.fullName(vmClass))?.let { qualified ->
                return provider[qualified, vmClass]
            }
            return provider[vmClass]
        }
    }
}
