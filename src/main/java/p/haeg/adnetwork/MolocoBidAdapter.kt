/*
 * Pulls the creative id and markup out of a Moloco FullscreenAd by locating its bid response JSON
 * through reflection, then classifies the markup. extractAdData fills the fields that getAdKey,
 * getData, adDataType and adState report. release2 clears the reference, JSON, id and markup, and
 * the emptied creativeId lets extraction run again.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.moloco.sdk.publisher.FullscreenAd
import org.json.JSONObject
import java.lang.ref.WeakReference

class MolocoBidAdapter(
    val config: AdMarkupConfig?,
    val dataRefId: ReflectionId,
) : AdInfoExtractor<Any>() {

    var adViewRef: WeakReference<Any?>? = null
    var adMarkup: String? = null
    var responseJson: JSONObject? = null
    var creativeId: String = ""
    var dataType: AdDataType = AdDataType.MRAID
    var adContentType: AdContentType = AdContentType.HTML

    override fun extractAdData(adView: WeakReference<Any>) {
        // A non-empty creativeId ends the call early, so after a crid is found later calls do
        // nothing until release2 resets it.
        if (creativeId.isNotEmpty() || !AdUtils.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) return
        adViewRef = WeakReference<Any?>(adView.get() as? FullscreenAd)
        // An adView that is not a FullscreenAd becomes a null reference here and stops the call.
        if (adViewRef?.get() == null) return
        config?.details?.let {
            val adAttributes = ObjectSearch.findFirst(
                dataRefId,
                objectToSearch = adViewRef?.get()!!,
                ref = it.key,
                md = it.md
            )
            adAttributes?.data?.let { rawAdData ->
                val jsonObj = JSONObject(rawAdData)
                // Only the first bid of the first seatbid is read. For
                // {"seatbid":[{"bid":[{"crid":"c1","adm":"<VAST>"}]}]}, creativeId becomes "c1"
                // and adMarkup becomes "<VAST>". A missing crid or adm gives an empty string
                // through optString.
                jsonObj.optJSONArray("seatbid")?.getJSONObject(0)?.getJSONArray("bid")?.getJSONObject(0)?.let { bid ->
                    creativeId = bid.optString("crid")
                    adMarkup = bid.optString("adm")
                }
                // The parsed response is kept even when no bid was found.
                responseJson = jsonObj
            }
        }
        adMarkup?.apply {
            // Markup starting with "<VAST" or "<?xml" (any case) is kept as VAST video. Any
            // other markup is dropped, and the type stays MRAID and HTML.
            if (startsWith("<VAST", ignoreCase = true) || startsWith("<?xml", ignoreCase = true)) {
                dataType = AdDataType.VAST
                adContentType = AdContentType.VIDEO
            } else {
                adMarkup = null
            }
        }
    }

    override fun getAdKey(): String {
        return creativeId
    }

    override fun getData(): String? {
        return adMarkup
    }

    override val adDataType: AdDataType
        get() = this@MolocoBidAdapter.dataType
    override val adState: AdContentType
        get() = this@MolocoBidAdapter.adContentType

    override fun release2() {
        adViewRef?.clear()
        adViewRef = null
        responseJson = null
        creativeId = ""
        adMarkup = null
    }

    override fun prepare() {

    }

    override val creativeRef: Void?
        get() = null
}
