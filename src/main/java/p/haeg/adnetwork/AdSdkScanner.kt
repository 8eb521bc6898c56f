package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Finds the ad network SDKs integrated in the app: AdNetworkRegistry registers an adapter for each
 * one whose classes are present and reads its version.
 */
internal object AdSdkScanner {
    fun scan(dispatcher: CoroutineDispatcher) {
        AppScopeProvider.defaultScope.launch(dispatcher) {
            // No supported-version or enabled-network section is read from the configs here
            AdNetworkRegistry.configure(null, null, true)
        }
    }
}
