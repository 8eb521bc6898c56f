package p.haeg.adnetwork

/**
 * Default adapter that returns the ad object held by the ad network params.
 */
internal class DefaultAdNetworkAdapter(private val adNetworkParams: AdSettingsProvider) :
    AdLoadResult() {

    override fun createAdListener(): AdListenerType {
        // The listener is always built by the interstitial factory, whatever the ad's format.
        return InterstitialAdFactory().create(getParams())
    }

    override fun getSecondaryAdObject(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        // The mediator sdk is read but not used; the stored ad object is returned as it is.
        val currentAdSdk = getParams().getAdInfo().getMediatorSdk()
        return getParams().getAdObject()
    }

    override fun getParams(): AdSettingsProvider {
        return adNetworkParams
    }

}
