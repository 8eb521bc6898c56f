/*
 * Turns a loaded Prebid native ad into a session and a NativeAdNetworkAdapter. The adapter's
 * serializer, enricher and data extractor are taken from a PrebidNativeAdSerializer and a
 * PrebidBannerAdapter built here. extractData later reads the bidding config back from that
 * extractor's view wrapper.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import org.json.JSONObject
import org.prebid.mobile.PrebidNativeAd

internal class PrebidNativeAdAdapter(mediationParams: MediationParams) :
    NativeAdapterBase<PrebidNativeAd>(mediationParams) {

    override fun loadNativeAd(nativeAd: PrebidNativeAd) {

        // The ad data, the session's adObject and the serializer input all refer to the same
        // nativeAd.
        val adData = AdData2(AdSdk.PREBID, nativeAd, AdFormat.NATIVE, adFormat)
        val adSession = MediationAdSession(
            adErrorReporter = AdErrorReporter(),
            mediatorExtraData = adData,
            adObject = nativeAd,
            eventBus = EventBus(AppScopeProvider.ioScope),
            context = context
        )
        // context must be non-null at this point, because the !! in the PrebidBannerAdapter
        // arguments throws otherwise.
        nativeAdapter = NativeAdNetworkAdapter(
            adAddSession = adSession,
            nativeAdNetworkDetails = AdNetworkDetails(
                PrebidNativeAdSerializer(),
                PrebidBannerAdapter(
                    context!!, null,
                    AdViewWrapper(adSession),
                    adData,
                    AdFormatType.NATIVE_AD,
                    mediatorExtras
                )
            )
        ).apply {
            // Copies the details' SDK type, enricher, serializer and adapter onto the new adapter,
            // so that extraction goes through PrebidBannerAdapter.
            nativeAdNetworkDetails?.let { params ->
                adData.setSdkType(params.adapter.adSdk)
                enricher = params.serializer?.enricher
                serializer = params.serializer
                dataExtractor = params.adapter
            }
        }
    }

    override fun getNullAd(): PrebidNativeAd? = null

    override fun extractData(nativeAd: PrebidNativeAd, extractedData: JSONObject?): AdDataParams? =
        AdDataParams(adFormat, dataExtractor.adSdk).apply {
            // The config is set only when the wrapper is a BidderAdLoader; otherwise setConfig
            // gets null.
            setConfig((dataExtractor.adViewWrapper as? BidderAdLoader<*, *>)?.config)
        }
}
