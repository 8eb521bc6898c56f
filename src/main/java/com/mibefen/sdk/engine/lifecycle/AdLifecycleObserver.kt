package com.mibefen.sdk.engine.lifecycle

import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * Ties an ad to the lifecycle of the screen that shows it, holding both weakly so that neither is
 * kept alive by the SDK.
 */
class AdLifecycleObserver(ad: Any, lifecycle: Lifecycle) {
    private val adReference = WeakReference(ad)
    /**
     * Nullable so that detach can drop the lifecycle while the ad is still held.
     */
    private var lifecycleReference: WeakReference<Lifecycle>? = WeakReference(lifecycle)

    fun getAdReference(): WeakReference<Any>? = adReference

    fun getLifecycleReference(): WeakReference<Lifecycle>? = lifecycleReference

    /** Stops following the screen's lifecycle. */
    fun detach() {
        lifecycleReference = null
    }

    /** Stops following the lifecycle and lets go of the ad. */
    fun release() {
        detach()
        // getAdReference still returns the same reference afterwards, but its get() returns null.
        adReference.clear()
    }
}
