/*
 * Resolves the object to inspect for a native ad session. Under MAX it parses the ad response and
 * stores a wrapped ad object as rawAd. For rendered sessions with InMobi present, it returns the
 * InMobiNative found inside the ad object. Any other mediator, or a non-rendered MAX session, gets
 * the ad object as it is.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative

class NativeAdAdapter3(val adNetworkParams: MediationAdSession) : AdLoadResult() {

    override fun createNetwork(): AdNetworkAdapter2 {
        return JsonAdNetworkFactory().createAdNetwork(getParams())
    }

    override fun resolveAdObject(): Any? {
        return when (getParams().mediatorExtraData.sdk) {
            AdSdk.MAX -> createNativeObject()
            else -> getParams().adObject
        }

    }

    override fun getParams(): MediationAdSession {
        return adNetworkParams
    }

    override fun getAdView(): Void? {
        return null
    }

    fun findNativeAdapter(): NativeAdapter2? {
        return Brand.getInstance().getAdapterConfig(
            AdSdk.INMOBI,
            AdFormat.NATIVE
        ) as? NativeAdapter2
    }

    /**
     * The whole block runs through SafeExecutor.execute. The md passed to the reflective lookup
     * comes from the InMobi native adapter config, or 0 when that config is absent or not a
     * NativeAdapter2.
     */
    fun createNativeObject(): Any? = SafeExecutor.execute {
        AdResponseParser.parseAdResponse(getParams())
        getParams().rawAd = MaxMediationHelper.wrapAdObject(getParams().adObject)
        if (getParams().isRendered() && AdUtils.isClassAvailable("com.inmobi.ads.InMobiNative")) {
            ReflectionHelper.callNativeObject(
                ReflectionId.INMOBI_NATIVE_BANNER_OBJECT,
                InMobiNative::class.java,
                getParams().adObject,
                findNativeAdapter()?.getAdapterDetails()?.md ?: 0
            )
        } else {
            getParams().adObject
        }
    }
}
