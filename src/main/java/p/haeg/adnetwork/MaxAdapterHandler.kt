package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

/**
 * Supplies the adapter and ad object for one mediation session. The adapter always comes from
 * IronSourceBannerFactory; the ad object depends on which mediator SDK the session reports.
 */
internal class MaxAdapterHandler(override val adNetworkParams: MediationAdSession): AdLoadResult() {

    override fun createAdapter(): MaxBaseAdapter {
        return IronSourceBannerFactory().createAdapter(adNetworkParams)
    }

    override fun getNullResult(): Void? {
        return null
    }

    override fun getAdObject(): Any? {
        return when(adNetworkParams.getMediatorExtraData().getAdSdk()){
            AdSdk.MAX -> resolveMaxAd()
            else -> adNetworkParams.adObject
        }
    }

    /**
     * When a bid response is found in the ad object, the session is marked loaded and that
     * response becomes its raw ad; when none is found, both are cleared. The session's adObject is
     * returned in either case.
     */
    private fun resolveMaxAd(): Any? {
        adNetworkParams.adObject.let { adObject ->
            MaxMediationHelper.getBidResponse(adObject)?.let {
                adNetworkParams.setLoaded(true)
                adNetworkParams.setRawAd(it)
            } ?: run {
                adNetworkParams.setLoaded(false)
                adNetworkParams.setRawAd(null)
            }

        }

        return adNetworkParams.adObject
    }
}
