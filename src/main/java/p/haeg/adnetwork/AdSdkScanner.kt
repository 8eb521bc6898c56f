package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Finds the ad network SDKs integrated in the app: AdNetworkRegistry registers an adapter for each
 * one the SDK config enables whose classes are present, and reads its version.
 */
internal object AdSdkScanner {
    fun scan(dispatcher: CoroutineDispatcher) {
        // Runs in the app-wide scope on the given dispatcher, so scan returns at once and the work
        // outlives the caller.
        AppScopeProvider.defaultScope.launch(dispatcher) {
            val sdkConfig = ServiceLocator.sdkConfigFactory
            AdNetworkRegistry.configure(sdkConfig.getJsonObject("supportedAdNetworkVersion"), sdkConfig.getJsonObject("enabledAdNetworks"), true)
        }
    }
}
