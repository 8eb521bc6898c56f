/*
 * Holds the ad, event bus, scope, config and an optional reward listener for reward interception;
 * clear() empties both weak references.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

internal data class MediationRewardInterceptorParams<T>(
    val weakRefOfAd: WeakReference<Any>,
    val eventBus: EventBus,
    val coroutineScope: CoroutineScope,
    val config: MediationConfig,
    val weakRefOfRewardListener: WeakReference<T>?
) {
    fun clear() {
        weakRefOfAd.clear()
        weakRefOfRewardListener?.clear()
    }
}
