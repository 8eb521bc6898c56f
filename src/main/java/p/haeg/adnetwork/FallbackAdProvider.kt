/*
 * Default provider that returns the session's ad object as is and builds its data wrapper with the
 * banner adapter factory.
 */
package p.haeg.adnetwork

class FallbackAdProvider(override val adNetworkParams: MediationAdSession) :
    AdLoadResult() {

    override fun getAdObject(): Any? {
        val sdk = adNetworkParams.mediatorExtraData.sdk

        return adNetworkParams.adObject
    }

    override fun createNullState(): Nothing? {
        return null

    }

    override fun createAdDataWrapper(): AdNetworkAdapter2 {
        return BannerAdapterFactory2().createAdapter(adNetworkParams)
    }
}
