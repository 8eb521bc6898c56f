/*
 * Supplies InMobi native ad details for a mediation session. createAdNetworkDetails builds an
 * InMobiAdapter that tracks the ad view through a weak reference, then pairs an
 * InMobiNativeDataExtractor with a WeakNativeAdWrapper that shares the adapter's formatLazy.
 * resolveAdObject chooses how to reach the ad object from the mediation SDK: ADMOB and GAM go
 * through getInMobiFromGam, MAX goes through getInMobiFromAdmob, and any other SDK uses the
 * session's ad object as is.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative

import java.lang.ref.WeakReference

internal class InMobiNativeAdapter(
    override val adNetworkParams: MediationAdSession
) : AdLoadResult() {

    override fun createAdNetworkDetails(): AdNetworkDetails {
        val adapter = InMobiAdapter(adNetworkParams)
        adapter.trackAdView(WeakReference(getAdView()))
        val wrapper = WeakNativeAdWrapper(
            getAdView(),
            adNetworkParams.getMediatorExtraData(),
            adapter.formatLazy
        )
        return AdNetworkDetails(InMobiNativeDataExtractor(), wrapper)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getMediationSdk()) {
            AdSdk.ADMOB, AdSdk.GAM -> getInMobiFromGam()
            AdSdk.MAX -> getInMobiFromAdmob()
            else -> adNetworkParams.getAdObject()
        }
    }

    override fun getExtraView(): Void? {
        return null
    }

    fun getNativeConfig(): InMobiAdapterDetails? {
        return AdSdkRegistry.getInstance().getConfig(
            AdSdk.INMOBI, AdFormat.NATIVE
        ) as? InMobiAdapterDetails
    }

    fun getInMobiFromGam(): Any? {
        // Returns null when the InMobi SDK is missing. A direct InMobiNative is returned
        // unchanged; otherwise the lookup receives the native config's md value, or 0 when no
        // InMobi native config is registered.
        if (!AdUtils.isClassAvailable("com.inmobi.ads.InMobiNative")) {
            return null
        }

        if (adNetworkParams.getAdObject() is InMobiNative) {
            return adNetworkParams.getAdObject()
        }

        // The InMobiNative instance is wrapped by the mediator, so it is looked up by reflection
        return ReflectionHelper.extractObject(
            ReflectionId.INMOBI_NATIVE_AD_OBJECT,
            InMobiNative::class.java,
            this.adNetworkParams.getAdObject(),
            getNativeConfig()?.getGenericConfigDetails()?.md ?: 0
        )
    }

    fun getInMobiFromAdmob(): Any? {
        // The response is parsed first, and the session's ad object is read only afterward.
        AdResponseParser.parseAdResponse(adNetworkParams)
        return adNetworkParams.getAdObject()
    }
}
