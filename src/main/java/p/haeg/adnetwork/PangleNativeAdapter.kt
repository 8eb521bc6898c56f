/*
 * Adapts Pangle native ads delivered through a mediator. resolveAdObject chooses the ad's source:
 * under ADMOB, GAM or MAX it digs a PAGNativeAd out of the session's ad object by reflection, and
 * under other mediators it passes that object through. getNetworkDetails then builds a JSON
 * extractor and a PangleBannerAdapter when the ad object is a PAGNativeAd. The adapter's format
 * type follows the native media type.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData

class PangleNativeAdapter(
    private val adNetworkParams: MediationAdSession,
) : AdLoadResult() {

    override fun getNetworkDetails(): AdNetworkDetails {
        val pangleNativeAd = adObject as? PAGNativeAd

        return pangleNativeAd?.let { pag ->
            val adFormatType =
                if (pag.nativeAdData?.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
                    AdFormatType.NATIVE_VAST
                } else {
                    AdFormatType.NATIVE_AD
                }
            return AdNetworkDetails(
                PangleNativeAdJsonExtractor(),
                PangleBannerAdapter(
                    params.mediatorExtraData,
                    adFormatType,
                    AdFormat.NATIVE,
                    PangleNativeAd(pag),
                    null,
                    params.eventBus
                )
            )
        } ?: return AdNetworkDetails(null, null)
    }

    override fun resolveAdObject(): Any? {
        return with(params) {
            // Under these mediators the Pangle ad sits inside the mediator's object and must be
            // extracted. Any other sdk returns adObject unchanged.
            when (mediatorExtraData.sdk) {
                AdSdk.ADMOB,
                AdSdk.GAM,
                AdSdk.MAX,
                    -> {
                    loadPangleNativeAd()
                }

                else -> {
                    adObject
                }
            }
        }
    }

    override val params: MediationAdSession
        get() = adNetworkParams


    override fun getBannerView(): Void? {
        return null
    }

    private fun loadPangleNativeAd(): Any? {
        // Returns null when the Pangle SDK is absent, before the registry cast or reflection runs.
        if (!AdUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) return null
        val adapter =
            AdSdkRegistry.getInstance().getAdapterFor(
                AdSdk.PANGLE,
                AdFormat.NATIVE
            ) as NativeAdConfig2
        return ReflectionHelper.getObject(
            ReflectionId.PANGLE_NATIVE_OBJECT,
            PAGNativeAd::class.java,
            params.adObject, 3
        )
    }
}
