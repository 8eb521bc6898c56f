/*
 * Extracts metadata from a BidMachine NativeAd held in a weak reference. setAdView does its work
 * only while no creative ID is stored: it records the auction's creative ID, marks video ads, and
 * searches the ad's object graph with key and depth pairs from the registry's native config. The
 * first non-empty map found is kept as JSON. reset reloads that config, and release2 clears the
 * JSON and the ID so that a later setAdView extracts again.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import io.bidmachine.nativead.NativeAd
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.yb0

class BidMachineNativeAdHandler : AdInfoExtractor<Any>() {

    private var jsonData: JSONObject? = null
    private var adapter: NativeAdConfig? = null
    private var creativeId: String = ""
    private var adType: AdContentType = AdContentType.NORMAL


    init {
        loadAdapter()
    }

    fun extractNativeData(ad: NativeAd) {
        val data = arrayOf(
            adapter?.dataConfig,
            adapter?.titleData,
            adapter?.storeUrlData
        )
        // Candidates are tried in order. A lookup that throws, or yields null or an empty map,
        // moves on to the next one, and jsonData ends up null when none match.
        for (result in yb0.s(data)) {
            try {
                val map = findNestedMap(ad, result.key, result.md.toInt())

                if (!map.isNullOrEmpty()) {
                    jsonData = JsonUtils.toJson(map)
                    return
                }
            } catch (_: Exception) {
                continue
            }
        }
        jsonData = null
    }

    override fun reset() {
        loadAdapter()
    }

    override fun getAdType(): AdContentType = adType

    override fun getAdKey(): String = creativeId

    override fun getCreativeRef(): AdFormatType = AdFormatType.NATIVE_AD

    override fun release2() {
        jsonData = null
        creativeId = ""
    }

    override fun getData(): JSONObject? = jsonData

    fun loadAdapter() {
        adapter = AdSdkRegistry.getInstance().getAdapter(AdSdk.BID_MACHINE, AdFormat.NATIVE) as? NativeAdConfig
    }

    override fun setAdView(adView: WeakReference<Any>) {
        // Once a creative ID is stored, later views are ignored until release2 blanks it. Video
        // detection only ever sets VIDEO and never sets adType back.
        if (creativeId.isBlank() && isClassAvailable("io.bidmachine.nativead.NativeAd")) {
            (adView.get() as? NativeAd)?.let { nativeAd ->
                creativeId = nativeAd.auctionResult?.creativeId ?: ""
                if(nativeAd.hasVideo())
                    adType = AdContentType.VIDEO
                extractNativeData(nativeAd)
            }
        }
    }

    fun findNestedMap(ad: NativeAd, key: String, maxDeep: Int): Map<*, *>? =
        ObjectSearch
            .findFirst(ad, key, maxDeep)
            ?.value as? Map<*, *>


}
