/*
 * Extracts ad details from a bid string that is either JSON carrying a URL-encoded adMarkup or
 * gzip-compressed Base64. parseAdView decodes the string and hands the result to parseBid, which
 * reads the first bid's crid and adm and classifies adm as VAST video or MRAID HTML. Getters
 * report those results; release2 drops the raw and markup strings but keeps the creative id and
 * types.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class MarkupAdData : AdInfoExtractor2<Any>() {

    private var markup: String? = null
    private var adView: String? = null
    private var creativeId: String = ""

    private var creativeType = AdContentType.UNKNOWN
    private var adDataType = AdDataType.UNKNOWN

    override fun getAdDataType(): AdDataType = adDataType
    override fun getAdState(): AdContentType = creativeType
    override fun getAdKey(): String = creativeId
    override fun getAdUnitName(): String? = if (adDataType == AdDataType.MRAID) markup else null
    override fun getCreativeRef() = null
    override fun getData(): String? = markup

    override fun parseAdView(adView: WeakReference<Any>) {
        // Skips reparsing once a non-blank adm has been stored.
        if (!markup.isNullOrBlank()) {
            return
        }
        // A non-string input leaves adView null and nothing parsed.
        this.adView = adView.get() as? String
        if (this.adView == null) {
            return
        }

        JsonUtils2.runCatching {
            if (this@MarkupAdData.adView?.startsWith("{") == true) {
                val jsonData = this@MarkupAdData.adView?.let { JSONObject(it) }
                jsonData?.optString("adMarkup")?.let {
                    val m = URLDecoder.decode(it, "utf-8")
                    parseBid(m)
                }
            } else {
                // Any input not starting with "{" is decoded as gzip Base64.
                AdUtils.decodeGzipBase64(this@MarkupAdData.adView)?.let {
                    parseBid(it)
                }
            }
        }
    }

    private fun parseBid(decodedData: String) {
        val jsonData = JSONObject(decodedData)
        (JsonUtils2.findValueWithKey(jsonData, "bid") as JSONArray?)?.getJSONObject(0)?.let {
            this.creativeId = it.optString("crid")
            markup = it.optString("adm")
            markup?.also { mrkp ->
                when {
                    // Markup starting with "<VAST" or "<?xml" counts as VAST video; anything else,
                    // including an empty adm, is treated as MRAID HTML.
                    mrkp.startsWith("<VAST") || mrkp.startsWith("<?xml") -> {
                        adDataType = AdDataType.VAST
                        creativeType = AdContentType.VIDEO
                    }
                    else -> {
                        adDataType = AdDataType.MRAID
                        creativeType = AdContentType.HTML
                    }
                }
            }
        }
    }

    override fun release() {}

    override fun release2() {
        adView = null
        markup = null
    }

}
