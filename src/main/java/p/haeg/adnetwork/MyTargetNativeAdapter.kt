/*
 * Bridges a myTarget NativeAd into the shared native-adapter base. loadNativeAd wraps the ad in
 * AdData2 for the MYTARGET native format, using its ad source as both identifier and mediation id.
 * It then asks AdNetworkRouter for a matching adapter and, when one is found, takes the extractor
 * and wrapper from that adapter's network details.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.nativeads.NativeAd

import org.json.JSONObject

internal class MyTargetNativeAdapter(
    mediationParams: MediationParams
) : NativeAdapterBase<NativeAd>(mediationParams) {

    override fun buildAdData(nativeAd: NativeAd, extractedData: JSONObject?): AdDataParams {
        return AdDataParams(
            data = extractAdSource(nativeAd),
            adSdkParams = adWrapper.getNetworkSdk()
        )
    }
    /**
     * A null ad or a null ad source both give an empty string.
     */
    fun extractAdSource(ad: NativeAd?) = ad?.adSource.orEmpty()

    override fun loadNativeAd(nativeAd: NativeAd) {
        val adData = AdData2(
            AdSdk.MYTARGET,
            nativeAd,
            AdFormat.NATIVE,
            extractAdSource(nativeAd),
        ).apply {
            setMediationId(extractAdSource(nativeAd))
        }

        adapter = AdNetworkRouter.resolveAndCreateAdapter(
            createAdParams(
                nativeAd,
                adData,
                "MyTargetMediationAdapter"
            )
        )

        if (!isAdapterMissing(adapter, "MyTargetMediationAdapter")) {
            adapter?.getAdNetworkDetails()?.let { current ->
                dataExtractor = current.getExtractor()
                adWrapper = current.getAdWrapper()
            }
        }
    }

    override fun getAdViewObject(): Void? {
        return null
    }
}
