/*
 * Extracts ad details from a JSON or encrypted string bid for the interstitial or rewarded format.
 * parseAdView turns the string into the first seatbid bid, takes its crid as the key and the ext
 * type as the data type, then parseVideoSource decides between video and HTML. The getters only
 * expose what that parse stored; release2 clears the parsed strings but keeps the content and data
 * types.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.net.URLDecoder
import org.json.JSONObject

class JsonAdData(val adFormat: AdFormat) : AdInfoExtractor2<Any>() {

    private var markup: String? = null
    private var bidJson: JSONObject? = null
    private var mraidHtml: String? = null

    private var creativeType = AdContentType.UNKNOWN
    private var adDataType = AdDataType.JSON

    override fun getAdDataType(): AdDataType = adDataType
    override fun getAdState(): AdContentType = creativeType
    override fun getAdKey(): String = markup ?: ""
    override fun getAdUnitName(): String? = mraidHtml
    override fun getCreativeRef(): AdFormatType? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun getCreativeUrl(): Void? = null

    override fun getData(): JSONObject? = bidJson

    override fun parseAdView(adView: WeakReference<Any>) {
        // A stored crid means parsing already succeeded; while markup is null or empty, a later
        // call tries again.
        if (!markup.isNullOrEmpty()) {
            return
        }
        val markupData = adView.get()
        if (markupData !is String) {
            return
        }

        JsonUtils2.runCatching {
            var markupStr = adView.get() as String
            // Input that does not start with "{" is treated as encrypted and decrypted first.
            if (!markupStr.startsWith("{")) {
                markupStr = AesCrypto.decryptString(markupStr)!!
            }
            val jsonData = JSONObject(markupStr)
            val adMarkup = JsonUtils2.findValueWithKey(jsonData, "adMarkup") as String?
            if (adMarkup != null) {
                val decodedMarkup = URLDecoder.decode(adMarkup, "utf-8")
                // Keeps only the first bid of seatbid; if adMarkup is missing, bidJson stays null
                // and so does markup below.
                bidJson = JSONObject(decodedMarkup).optJSONObject("seatbid")?.optJSONArray("bid")?.getJSONObject(0)
            }
            markup = bidJson?.optString("crid")
            // optString gives an empty string when type is absent, so the data type falls back to
            // JSON; a type such as "MRAID_2" selects MRAID.
            bidJson?.optJSONObject("ext")?.let { ext ->
                ext.optString("type")?.let { type ->
                    adDataType =
                        if (type.contains("MRAID")) AdDataType.MRAID else AdDataType.JSON
                }
            }
            parseVideoSource()
        }
    }

    fun parseVideoSource() {
        bidJson?.let {
            JsonUtils2.findValueWithKey(it, "videoSource")?.let { videoSource ->
                val videoSourceObj = videoSource as JSONObject
                // An mp4 entry marks video; otherwise the mraid string is kept, or html when mraid
                // is empty.
                this.creativeType = if (videoSourceObj.has("videoformat_mp4")) {
                    AdContentType.VIDEO
                } else {
                    mraidHtml = videoSourceObj.optString("mraid")
                    if (mraidHtml.isNullOrEmpty()) {
                        mraidHtml = videoSourceObj.optString("html")
                    }
                    AdContentType.HTML
                }
            }
        }
    }

    override fun release() {}

    override fun release2() {
        markup = null
        bidJson = null
        mraidHtml = null
    }

    override fun getAdUnitId(adView: Any?): String? {
        return mraidHtml
    }

}
