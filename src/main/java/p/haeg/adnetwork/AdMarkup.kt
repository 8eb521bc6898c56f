/*
 * Turns a bid response string into ad details. setAdView first tries to decrypt the string; if
 * that yields a blank result, it parses the string as plain JSON. parseResponseJson then sets the
 * render type, data type and markup strings from the "video" and "display" sections. The getters
 * only read what parsing stored, so they show the last successful setAdView.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

class AdMarkup(val adFormat: AdFormat, val config: AdConfig2) : AdInfoExtractor<Any>() {

    /**
     * Set only when the display data starts with a configured MRAID prefix.
     */
    private var displayHtml: String? = null
    /**
     * Set only when the video data starts with a configured VAST prefix.
     */
    private var videoData: String? = null
    private var responseJson: JSONObject? = null
    private lateinit var creativeId: String
    private var renderType = AdContentType.UNKNOWN
    private var adDataType: AdDataType = AdDataType.UNKNOWN

    override fun setAdView(adView: WeakReference<Any>) {
        (adView.get() as? String)?.let {
            // A blank decryption result means the string was not encrypted bid data, so it is
            // parsed as plain JSON.
            val decryptedStr = BiddingReporter.instance.decryptBiddingData(it)
            val data = if (decryptedStr.isBlank()) {
                responseJson = try {
                    JSONObject(it)
                } catch (e: Exception) {
                    // On a parse failure it returns before parsing. Render type, data type and the
                    // markup strings keep their earlier values.
                    ErrorLogger.logException(e)
                    responseJson = null
                    return
                }
                responseJson
            } else {
                // Only the nested "data" object is kept. If that key is missing it is null and
                // parseResponseJson does nothing.
                JSONObject(decryptedStr).optJSONObject("data")
            }
            responseJson = data
            parseResponseJson()
        }
    }

    override fun getAdDataType(): AdDataType = adDataType

    override fun getAdState(): AdContentType = renderType

    override fun getAdKey(): String {
        // creative_id is read lazily and cached once non-blank, so it outlives release2. While it
        // is blank, each call reads it again.
        if (!this::creativeId.isInitialized || creativeId.isBlank()) {
            creativeId = responseJson?.optString("creative_id") ?: ""
        }
        return creativeId
    }

    /**
     * MRAID and UNKNOWN data types, and any format other than rewarded or interstitial, map to
     * null.
     */
    override fun getCreativeRef(): AdFormatType? =
        when (adDataType to adFormat) {
            AdDataType.JSON to AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
            AdDataType.JSON to AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
            AdDataType.VAST to AdFormat.REWARDED -> AdFormatType.REWARDED_AD_VAST
            AdDataType.VAST to AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_VAST
            else -> null
        }

    override fun getData(): Any? = responseJson

    override fun getAdUnitName(): String? = displayHtml

    override fun getCreativeUrl(): String? = videoData

    override fun release2() {
        responseJson = null
    }

    private fun parseResponseJson() {
        responseJson?.let {
            val videoString: String? = it.optJSONObject("video")?.optString("data")
            val displayString: String? = it.optJSONObject("display")?.optString("data")
            // Display data wins for the render type, but VAST is checked before MRAID below. So a
            // response with VAST video and MRAID display gets render type HTML and data type VAST.
            renderType = when {
                displayString != null && !displayString.isBlank() -> AdContentType.HTML
                videoString != null && !videoString.isBlank() -> AdContentType.VIDEO
                else -> AdContentType.UNKNOWN
            }
            val isVast = matchesAnyPrefix(videoString, config.vastPrefixes().getKeys())
            val isMraid = matchesAnyPrefix(displayString, config.mraidPrefixes().getKeys())

            // Each markup field is set only in its own branch. getAdUnitName stays null unless the
            // data is MRAID, and getCreativeUrl stays null unless it is VAST.
            adDataType = when {
                isVast -> {
                    videoData = videoString
                    AdDataType.VAST
                }

                isMraid -> {
                    displayHtml = displayString
                    AdDataType.MRAID
                }

                else -> AdDataType.JSON
            }
        }
    }

    /**
     * A null value or a null prefix array gives false. Otherwise the first prefix the value starts
     * with gives true.
     */
    private fun matchesAnyPrefix(value: String?, prefixes: Array<String>?): Boolean {
        if (value != null && prefixes != null) {
            for (prefix in prefixes) {
                if (value.startsWith(prefix)) {
                    return true
                }
            }
        }
        return false
    }

    override fun release() {}

    companion object
}
