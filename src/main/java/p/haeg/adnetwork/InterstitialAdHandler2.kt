/*
 * Supplies a Bigo interstitial object for a mediated session, built by reflection from the
 * session's ad object. It uses the md of the registered Bigo adapter. The MAX path first reads the
 * bid response for the interstitial format into the session. Other mediators get the ad object
 * back unchanged, and null is returned when the Bigo class cannot be loaded.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.InterstitialAd

internal class InterstitialAdHandler2(
    override val adNetworkParams: MediationAdSession
) : AdLoadResult() {

    override fun createAdapter(): AdNetworkAdapter2 = BigoAdapterFactory().create(adNetworkParams)

    override fun extraData(): Void? = null

    /**
     * ADMOB, GAM, ADMOST and GRAVITE share one builder. MAX differs only in recording the bid
     * response first.
     */
    override fun resolveAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.ADMOB -> createBigoInterstitial()
        AdSdk.GAM -> createBigoInterstitial()
        AdSdk.ADMOST -> createBigoInterstitial()
        AdSdk.GRAVITE -> createBigoInterstitial()
        AdSdk.MAX -> createBigoInterstitialFromMax()
        else -> adNetworkParams.adObject
    }

    private fun createBigoInterstitial(): Any? {
        if (!AdUtils.isClassAvailable("sg.bigo.ads.api.InterstitialAd")) return null
        // Hard cast, so a missing or different registry entry throws instead of returning null.
        val bigoAdapter = AdSdkRegistry.getAdapter(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoAdAdapter
        return bigoAdapter.obj.md.run {
            ReflectionHelper.createInstance(
                ReflectionId.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adObject,
                this
            )
        }
    }

    private fun createBigoInterstitialFromMax(): Any? {
        if (!AdUtils.isClassAvailable("sg.bigo.ads.api.InterstitialAd")) return null
        val bidResponse = MaxMediationHelper.getBidResponseForFormat(
            adNetworkParams.adObject, AdFormat.INTERSTITIAL
        )
        // The session is marked loaded only when a bid response was found, and rawAd is
        // overwritten even with null.
        adNetworkParams.isLoaded = bidResponse != null
        adNetworkParams.rawAd = bidResponse
        val bigoAdapter = AdSdkRegistry.getAdapter(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoAdAdapter
        return bigoAdapter.obj.md.run {
            ReflectionHelper.createInstance(
                ReflectionId.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adObject,
                this
            )
        }
    }
}
