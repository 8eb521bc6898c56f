/*
 * Each cached piece is built by a subclass hook on its first read. Reading adapter or binding goes
 * through getAdView first, so the ad object reference always exists before either of them is
 * created. After release, the next read builds all of them anew.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

/**
 * Base for an ad's loaded state: lazily creates and caches the ad object reference,
 * its adapter and its binding, and releases them together.
 */
abstract class AdLoadResult() {
    private var adapterStore: AdNetworkAdapter2? = null

    val adapter: AdNetworkAdapter2
        get() = adapterStore ?: getAdView().run {
            createAdapter().also { adapterStore = it }
        }

    private var adViewRefStore: WeakReference<Any?>? = null
    /**
     * Returns a new plain Any when the reference is empty or its object was collected, so callers
     * never get null; that fallback is not cached.
     */
    fun getAdView(): Any = adViewRef.get() ?: Any()
    private var bindingStore: AdNetworkDetails<*, *>? = null
    open val binding: AdNetworkDetails<*, *>?
        get() = bindingStore ?: getAdView().run {
            createBinding().also { bindingStore = it }
        }

    abstract fun getSession(): MediationAdSession

    abstract fun createAdObject(): Any?
    abstract fun createAdapter(): AdNetworkAdapter2
    abstract fun createBinding(): AdNetworkDetails<*, *>?

    val adViewRef: WeakReference<Any?>
        get() = adViewRefStore ?: run {
            // A non-null new ad object replaces the session's one; when createAdObject gives null,
            // the session's existing adObject is wrapped instead.
            createAdObject()?.also {
                getSession().setAdObject(it)
            }
            WeakReference(getSession().adObject).also {
                adViewRefStore = it
            }
        }


    open fun release() {
        adViewRefStore?.clear()
        adViewRefStore = null
        adapterStore?.destroy()
        adapterStore = null
        // Clears the binding through the open setBinding, so subclass overrides see it.
        setBinding(null)
    }

    open fun setBinding(binding: AdNetworkDetails<*, *>?) {
        bindingStore = binding
    }

    companion object {
        /**
         * extras lives in the companion, so every instance shares it and the last setExtras call
         * wins.
         */
        fun setExtras(map: Map<String, Any>?) {
            extras = map
        }

        private var extras: Map<String, Any>? = null

        fun getExtras(): Map<String, Any>? = extras
    }
}
