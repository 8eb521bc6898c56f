/*
 * Supplies the ad object and binding for Moloco native ads. Under MAX mediation, a bid response is
 * looked up from the session's ad object. It is recorded as the raw ad along with the loaded flag,
 * and a reflection proxy of NativeAd is returned. Other mediators get the session's ad object
 * unchanged. The binding's metadata extractor weakly holds the session's raw ad at the time the
 * binding is created, so createBinding sees whatever createAdObject last stored.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.moloco.sdk.publisher.NativeAd
import java.lang.ref.WeakReference

class MolocoNativeAdapter(private val adNetworkParams: MediationAdSession) : AdLoadResult() {

    override fun createAdObject(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getSdk()) {
            AdSdk.MAX -> {
                createNativeAd()
            }

            else -> {
                adNetworkParams.getAdObject()
            }
        }
    }

    private fun createNativeAd(): NativeAd? {
        val supported = AdUtils.isClassAvailable("com.moloco.sdk.publisher.NativeAd")
        if (supported) {
            val bidResponse = MaxMediationHelper.getBidResponse(adNetworkParams.getAdObject())
                ?.apply {
                    adNetworkParams.setRawAd(this)
                    adNetworkParams.setLoaded(true)
                }
            // When there is no bid response, the raw ad and loaded flag are reset, so no value
            // from an earlier load remains.
            if (bidResponse == null) {
                adNetworkParams.setRawAd(null)
                adNetworkParams.setLoaded(false)
            }
            // The proxy is built even without a bid response. The last argument falls back to 2
            // when no MOLOCO native adapter is registered, when the registered one is not a
            // MolocoMarkupConfig, or when it has no network details.
            return ReflectionHelper.createProxy(
                ReflectionId.MOLOCO_NATIVE_OBJECT,
                NativeAd::class.java,
                adNetworkParams.getAdObject(),
                getNativeAdapter()?.getNetworkDetails()?.md ?: 2
            ) as NativeAd?
        } else return null
    }

    private fun getNativeAdapter(): MolocoMarkupConfig? {
        val adapter = AdSdkRegistry.getInstance().getAdapter(AdSdk.MOLOCO, AdFormat.NATIVE)
        return if (adapter is MolocoMarkupConfig) adapter else null
    }

    override fun createBinding(): AdNetworkDetails {
        val extractor = MolocoNativeExtractor()
        val nativeAdDetector = NativeAdAdapter4(
            adNetworkParams.getMediatorExtraData(),
            JsonNativeMetaDataExtractor().apply { setAdViewRef(WeakReference(adNetworkParams.getRawAd())) }
        )
        return AdNetworkDetails(extractor, nativeAdDetector)
    }

    override fun getNullResult(): Void? {
        return null
    }

    override fun getAdNetworkParams(): MediationAdSession = adNetworkParams
}
