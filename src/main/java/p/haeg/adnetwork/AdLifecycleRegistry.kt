package p.haeg.adnetwork

import androidx.lifecycle.Lifecycle
import com.mibefen.sdk.engine.lifecycle.AdLifecycleObserver
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Maps weakly referenced ads to their lifecycle observers. Lookups compare the referenced ad by
 * identity, not by the WeakReference key.
 */
object AdLifecycleRegistry {

    // Thread-safe map to store observers by weak reference of the ad
    private val observers = ConcurrentHashMap<WeakReference<Any>, AdLifecycleObserver>()

    /** Registers a new observer in the registry */
    fun register(adLifecycleObserver: AdLifecycleObserver) {
        // An observer whose ad reference is null is not registered.
        adLifecycleObserver.getAdReference()?.let { observers[it] = adLifecycleObserver }
    }

    /** Unregisters and removes the provided observer */
    fun unregister(adLifecycleObserver: AdLifecycleObserver) {
        adLifecycleObserver.getAdReference()?.let { observers.remove(it) }
    }

    /** Releases the observer associated with a given ad */
    fun releaseAd(ad: Any) {
        // Only the first matching entry is released. unregisterAd, in contrast, handles every key
        // that refers to the ad.
        observers.entries.firstOrNull { it.key.get() === ad }?.let {
            val observer = observers[it.key]
            observer?.release()
            observers.remove(it.key)
        }
    }

    /** Unregisters and removes the observer for the given ad */
    fun unregisterAd(ad: Any?) {
        ad?.let {
            // The matching keys are copied to a list before removal, so the concurrent map is not
            // changed while it is being filtered.
            observers.keys.filter { key -> key.get() === it }
                .forEach { key ->
                    observers[key]?.detach()
                    observers.remove(key)
                }
        }
    }

    /** Checks if the given ad is currently resumed or started */
    fun isAdResumed(ad: Any?): Boolean {
        // Returns false when the ad is null, not registered, or its lifecycle has been collected.
        // Only STARTED or RESUMED count as resumed.
        return ad?.let {
            observers.keys.firstOrNull { key -> key.get() === it }
                ?.let { key ->
                    observers[key]
                        ?.getLifecycleReference()
                        ?.get()
                        ?.let { lifecycle ->
                            lifecycle.currentState == Lifecycle.State.STARTED ||
                                    lifecycle.currentState == Lifecycle.State.RESUMED
                        }
                } ?: false
        } ?: false
    }
}
