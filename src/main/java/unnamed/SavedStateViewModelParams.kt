/*
 * Injection parameters that start from a copy of the values of the optional initial parameters,
 * which are invoked once, at construction. Both lookups, by type and by index, build a new
 * SavedStateHandle from the stored CreationExtras on each request. Any other class goes to the
 * base lookup. If the extras cannot supply a handle, the IllegalArgumentException is logged and
 * null is returned.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Parameters that create a [SavedStateHandle] from the given [CreationExtras] when one is requested.
 */
class SavedStateViewModelParams(initialValues: (() -> InjectionParameters)?, private val extras: CreationExtras)
    : InjectionParameters(initialValues?.invoke()?.values?.toMutableList() ?: mutableListOf()) {

    /**
     * Used when a value is requested by class alone.
     */
    override fun <T> resolveByType(clazz: KClass<*>): T? {
        return when (clazz) {
            SavedStateHandle::class -> try {
                @Suppress("UNCHECKED_CAST")
                extras.createSavedStateHandle() as T
            } catch (e: IllegalArgumentException) {
                // The error is logged, not rethrown, so the caller gets null and has to cope with
                // a missing handle.
                Logging.error("Koin could not create a SavedStateHandle: the ViewModel's CreationExtras has no SavedStateRegistryOwner." +
                        " Resolve the ViewModel via koinViewModel()/koinNavViewModel() with a proper owner (e.g. a NavBackStackEntry)," +
                        " and inject SavedStateHandle directly in the ViewModel constructor (not lazily/outside construction).", e)
                null
            }
            else -> super.resolveByType(clazz)
        }
    }

    /**
     * Same handling as resolveByType. For a SavedStateHandle the index is ignored, so every
     * position that asks for one gets its own fresh handle.
     */
    override fun <T> resolve(index: Int, clazz: KClass<*>): T? {
        return when (clazz) {
            SavedStateHandle::class -> try {
                @Suppress("UNCHECKED_CAST")
                extras.createSavedStateHandle() as T
            } catch (e: IllegalArgumentException) {
                Logging.error("Koin could not create a SavedStateHandle: the ViewModel's CreationExtras has no SavedStateRegistryOwner." +
                        " Resolve the ViewModel via koinViewModel()/koinNavViewModel() with a proper owner (e.g. a NavBackStackEntry)," +
                        " and inject SavedStateHandle directly in the ViewModel constructor (not lazily/outside construction).", e)
                null
            }
            else -> super.resolve(index, clazz)
        }
    }
}
