package p.haeg.adnetwork

import java.lang.ref.WeakReference

class ProxyAdapterFactory : AdNetworkFactory3 {
    /**
     * Creates an adapter for ad proxy based on the provided parameters.
     *
     * Logic flow:
     * 1. Creates a ProxyAdapterState to handle ad proxy state
     * 2. Sets the ad reference to the adObject
     * 3. Sets the state's ad session as the extractor of the ad params
     * 4. If the state is ready, creates a YandexBannerAdapter2
     * 5. If the state is not ready, creates a FallbackAdapter
     *
     * @param adNetworkParams The parameters required to create the adapter
     * @return An implementation of [AdNetworkAdapter] for the ad proxy
     */
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter {
        val proxyAdapterState = ProxyAdapterState(adNetworkParams)
        // The state needs the ad reference before isReady is checked below.
        proxyAdapterState.setAdView(WeakReference(adNetworkParams.adObject))
        // The session exposed by the state becomes the extractor whichever adapter is chosen.
        adNetworkParams.extractor = proxyAdapterState.adSession

        return when {
            // If the state is not ready, the fallback adapter is used instead.
            proxyAdapterState.isReady() -> {
                YandexBannerAdapter2(adNetworkParams)
            }
            else -> {
                FallbackAdapter(adNetworkParams)
            }
        }
    }
}
