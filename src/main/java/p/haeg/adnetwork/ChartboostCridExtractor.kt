/*
 * Reads a Chartboost ad object by reflection to recover its creative id and its ad markup.
 * setAdView locates the Ad inside the given view and a string field within it. It parses the crid
 * from that string, falls back to a JSON field on the Ad, then replaces data with decoded markup
 * when the parent search yields extras. crid persists across calls and stops further extraction
 * once set.
 */
package p.haeg.adnetwork

import com.chartboost.sdk.ads.Ad
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class ChartboostCridExtractor(private val config: ChartboostConfig) : AdViewWrapper2<Any> {

    /**
     * An empty crid means no id has been found yet; a non-empty one makes setAdView return
     * immediately.
     */
    private var crid = ""
    private var data: String? = null

    override fun getData(): String? {
        return data
    }

    override fun setAdView(adView: WeakReference<Any>) {
        if (crid.isNotEmpty() || !AdUtils.isClassAvailable("com.chartboost.sdk.ads.Ad")) return
        val ad = ReflectionHelper.findTyped(
            ReflectionId.CHARTBOOST_BANNER_DATA_OBJ,
            Ad::class.java,
            adView.get(),
            config.adConfig.md
        )
        val adData = ad?.let {
            val details = config.stringDetails
            ObjectSearch.findFirst(
                ReflectionId.CHARTBOOST_BANNER_DATA,
                it,
                details.key,
                details.md,
            )
        }

        if (adData != null && ad != null) {
            data = extractCrid(adData.rawValue)
            // Only used when the raw string gave no crid, for example when it was plain JSON
            // without a "crid" key.
            if (crid.isEmpty()) crid = extractCridFromAd(ad) ?: ""
            parseAdMarkup(
                ObjectSearch.findFirst(
                    ReflectionId.CHARTBOOST_BANNER_DATA_PARENT,
                    ad,
                    config.stringDetails.rawCidRawData ?: "post_video",
                    config.stringDetails.md,
                )
            )
        }
    }

    private fun extractCridFromAd(ad: Ad): String? {
        return try {
            config.jsonDetails?.let { details ->
                val json = JsonFieldReader.readJsonField(
                    ReflectionId.CHARTBOOST_BANNER_CRID,
                    ad,
                    details.me,
                    details.keys,
                    details.md,
                )
                json?.optString(details.value)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }

    private fun parseAdMarkup(adData: AdMarkupResult<String>?) {
        // Returns quietly when no extras map was found. A missing or non-string markup entry
        // throws inside the try and is logged, leaving data as set earlier.
        val payloadData = adData?.extras as? Map<*, *> ?: return
        try {
            val adm = payloadData["{% adm %}"] as String
            // When no encoding entry exists, decoding uses an empty code type. A non-string entry
            // passes null instead.
            payloadData["{% encoding %}"]?.let {
                val encoding = it as? String
                data = ClickthroughUtils.decodeByCodeType(encoding, adm)
            } ?: run {
                data = ClickthroughUtils.decodeByCodeType("", adm)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Returns null when the whole string is valid JSON; only crid is updated then, to an empty
     * string if the key is absent. Otherwise it returns the raw string unchanged and tries the
     * regex. The full match is wrapped in braces and parsed, so a match like "\"crid\":\"x\""
     * yields crid "x".
     */
    fun extractCrid(data: Any?): String? {
        if (data !is String) return null
        return try {
            crid = JSONObject(data).optString("crid")
            null
        } catch (e: JSONException) {
            var cleaned: String? = null
            val regex = Regex(config.stringDetails.reg)
            cleaned = regex.find(data)?.groups?.firstOrNull()?.value
            cleaned?.let {
                try {
                    val obj = JSONObject("{$cleaned}")
                    crid = obj.optString("crid")
                } catch (e: JSONException) {
                    ErrorLogger.log(e)
                }
            }
            data
        }
    }

    fun getCrid(): String {
        return crid
    }
}
