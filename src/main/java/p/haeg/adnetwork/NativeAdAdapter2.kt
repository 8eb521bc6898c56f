/*
 * Resolves the ad object for a Bigo native ad loaded through a mediator, and supplies the factory
 * details used to build it. With MAX it reports bidding data and then extracts; with AdMob and GAM
 * it extracts directly. Other mediators get the session's ad object unchanged. Extraction follows
 * a reflection path to a NativeAd inside the session's ad object, using the registered Bigo native
 * adapter's config. It returns null when the Bigo NativeAd class is absent.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.NativeAd

class NativeAdAdapter2(private val adNetworkParams: MediationAdSession) : AdLoadResult(){

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX -> initAndGetNativeAd()
            AdSdk.ADMOB -> getNativeAd()
            AdSdk.GAM -> getNativeAd()
            else -> adNetworkParams.adObject
        }
    }

    /**
     * This result type never supplies a view.
     */
    override fun getAdView(): Nothing? {
         return null
     }

    fun getNativeAd(): Any? {
        if (!isClassAvailable("sg.bigo.ads.api.NativeAd")) {
            return null
        }

        // Needs a NativeAdapter registered for Bigo native, and the hard cast runs only after the
        // class check passes.
        val adapter =
            AdSdkRegistry.getInstance().getRegisteredAdapter(AdSdk.BIGO_ADS, AdFormat.NATIVE) as NativeAdapter
        return ReflectionHelper.extractObject(
            path = ReflectionId.BIGO_NATIVE_OBJECT,
            clazz = NativeAd::class.java,
            obj = adNetworkParams.adObject,
            me = adapter.adConfig.md
        )
    }
    fun initAndGetNativeAd() : Any? {
        // Bidding data is sent before the class check, so it is reported even when the Bigo class
        // is missing.
        BiddingReporter.instance.sendBiddingData(adNetworkParams)
        if (!isClassAvailable("sg.bigo.ads.api.NativeAd")) {
            return null
        }

        // From here on the extraction is the same as getNativeAd.
        val adapter =
            AdSdkRegistry.getInstance().getRegisteredAdapter(AdSdk.BIGO_ADS, AdFormat.NATIVE) as NativeAdapter
        return ReflectionHelper.extractObject(
            path = ReflectionId.BIGO_NATIVE_OBJECT,
            clazz = NativeAd::class.java,
            obj =  adNetworkParams.adObject,
            me = adapter.adConfig.md
        )
    }

    override fun getAdNetworkParams(): MediationAdSession {
        return adNetworkParams
    }

    /**
     * No view is given, the context comes from adContext and the event bus is the session's.
     */
    override fun getAdNetworkDetails(): AdNetworkDetails<NativeAdFactory> {
        return AdNetworkDetails(
            adNetworkFactory = NativeAdFactory(),
            params = NativeAdParams(
                context = adContext,
                adView = null,
                adFormat = AdFormat.NATIVE,
                mediatorExtraData = adNetworkParams.mediatorExtraData,
                adNetwork = BigoNativeAdapter(),
                eventBus = adNetworkParams.eventBus
            )
        )
    }
}
