/*
 * Supplies a MediationAdSession to the AdLoadResult flow, builds its controller through a new
 * AdapterFactory on each call, and offers no data enricher.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

internal class MaxAdNetworkAdapter(private val adNetworkParams: MediationAdSession) : AdLoadResult() {

    /**
     * For MAX sessions, the session's own adObject is replaced by the result of
     * MaxMediationHelper.isNativeAd, so later readers of the session see the replaced object.
     * Sessions from other SDKs get their adObject back unchanged.
     */
    override fun resolveAdObject(): Any? {
        return when (getAdNetworkParams().mediatorExtraData.sdk) {
            AdSdk.MAX -> prepareMaxAd()
            else -> getAdNetworkParams().adObject
        }
    }

    override fun getAdNetworkParams(): MediationAdSession {
        return adNetworkParams
    }

    override fun createAdController(): BaseAdController {
        return AdapterFactory().createAdapter(getAdNetworkParams())
    }

    override fun getDataEnricher(): Nothing? {
        return null
    }

    private fun prepareMaxAd(): Any? {
        getAdNetworkParams().adObject = MaxMediationHelper.isNativeAd(getAdNetworkParams().adObject)
        return getAdNetworkParams().adObject
    }
}
