/*
 * Supplies the ad object for Facebook interstitials. Under MAX, ADMOST or GRAVITE mediation, it
 * rebuilds a Facebook InterstitialAd by reflection from the session's ad object, using the
 * Facebook adapter's config. Under any other mediation, it returns the session object unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

class FacebookInterstitialProvider(override val adNetworkParams: MediationAdSession) :
    AdLoadResult() {

    override fun getAdObject(): Any? {

        val sdk = adNetworkParams.mediatorExtraData.sdk
        return when (sdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> createIntestitialAdObject()
            else -> adNetworkParams.adObject
        }
    }

    override fun createNullState(): Nothing? {
        return null
    }

    private fun createIntestitialAdObject(): Any? {
        val isFacebookInterstitialAvailable =
            AdUtils.isClassAvailable("com.facebook.ads.InterstitialAd")
        // Returns before the InterstitialAd class literal is touched when the Facebook SDK is
        // absent from the app.
        if (!isFacebookInterstitialAvailable) {
            return null
        }
        // A hard cast, so the call throws if the registry holds no adapter or one of another type.
        val adapter = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL) as AdSdkAdapter
        return ReflectionHelper.createReflectionObject(
            ReflectionId.FACEBOOK_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adObject,
            adapter.getConfig().md
        )
    }

    override fun createAdDataWrapper(): AdNetworkDataWrapper {
        return AdNetworkDataWrapper(adNetworkParams)
    }
}
