/*
 * Supplies the interstitial ad object for a mediation session. Depending on the mediating SDK, it
 * either digs the Yandex InterstitialAd out of the session by reflection or hands back the
 * session's ad object unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.interstitial.InterstitialAd

class InterstitialAdProvider(private val adNetworkParams: MediationAdSession) : AdLoadResult() {

    override fun createAdapter(): AdNetworkAdapter2 = AdNetworkFactory().create(getAdNetworkParams())
    /**
     * MAX sessions also register the session with InteractionHelper before resolving; SDKs not
     * listed return the raw ad object.
     */
    override fun loadAd(): Any? = when (getAdNetworkParams().mediatorExtraData.adSdk) {
        AdSdk.MAX -> {
            prepareYandexAd()
        }

        AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
            getInterstitialAd()
        }

        else -> {
            getAdNetworkParams().adObject
        }
    }

    override fun getAdNetworkParams(): MediationAdSession = adNetworkParams
    override fun getNullResult(): Nothing? = null
    private fun prepareYandexAd(): Any? {
        InteractionHelper.register(getAdNetworkParams())
        return getInterstitialAd()
    }

    private fun getInterstitialAd(): Any? {
        // Returns null when the Yandex SDK is not on the classpath.
        if(!AdUtils.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }

        val config = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as InterstitialConfig

        val adObject = ReflectionHelper.resolve(
            ReflectionId.YANDEX_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            getAdNetworkParams().adObject,
            config.mediationData.md
        )

        // A resolution that finds nothing falls back to the session's own ad object.
        return if (adObject == null) {
            getAdNetworkParams().adObject
        } else {
            adObject
        }
    }
}
