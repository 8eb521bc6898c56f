/*
 * Turns a native ad's markup string into a JSONObject served by getData. The string is parsed
 * directly when it contains "{", otherwise it is first decoded as gzip-compressed Base64. extract
 * takes the "crid" value as the ad key, parses the nested "adm" string into "ah_meta_data", and
 * marks the creative as VIDEO when that object holds a video with a non-blank vasttag. All parsing
 * runs inside runCatching, so a failure stops the remaining steps and keeps any fields already
 * set.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class JsonNativeMetaDataExtractor : AdInfoExtractor<Any?>() {
    private var rawAdm: String? = null
    private var admData: JSONObject? = null
    /**
     * Starts as UNKNOWN and is only ever changed to VIDEO by detectVideo.
     */
    private var creativeType = AdContentType.UNKNOWN
    private var creativeId: String = ""

    override fun getAdDataType(): AdDataType {
        return AdDataType.JSON
    }

    override fun getCreativeRef(): AdFormatType {
        return AdFormatType.NATIVE_AD
    }

    override fun getAdState(): AdContentType? {
        return creativeType
    }

    override fun getAdKey(): String {
        return creativeId
    }

    override fun getData(): Any? {
        return admData
    }

    /**
     * Only String ad views are handled. Other types, or a cleared reference, leave every field
     * unchanged.
     */
    override fun extract(adView: WeakReference<Any?>) {
        (adView.get() as? String)?.let {
            runCatching {
                // Check if the string contains JSON characters directly
                if (it.contains("{")) {
                    // Parse as regular JSON
                    admData = JSONObject(it)
                } else {
                    // Otherwise try to decode it first
                    val decodedJson = AdUtils.decodeGzipBase64(it)
                    // A null decode result leaves admData at its earlier value, which may be null.
                    if (decodedJson != null) {
                        admData = JSONObject(decodedJson)
                    }
                }
                // Find crid in the JSON data and set it to creativeId
                creativeId = admData?.let { data ->
                    JsonUtils2.findValueWithKey(data, "crid") as String?
                } ?: ""
                // optString returns "" when the key is absent, and parsing "" throws. runCatching
                // then catches this, so ah_meta_data and video detection are skipped.
                val adm = JsonUtils2.findObjectWithKey(admData, "adm")
                // Extract and parse the "adm"
                val jsonObject = adm?.optString("adm")?.let { json ->
                    JSONObject(json)
                }
                // Remove "adm" from original JSON
                adm?.remove("adm")
                // Add extracted "adm" data back as "ah_meta_data"
                admData?.put("ah_meta_data", jsonObject)
                detectVideo(jsonObject)
            }
        }
    }

    /**
     * Sets VIDEO only when a "video" object has a non-blank vasttag. It never reverts the type to
     * another value.
     */
    private fun detectVideo(jsonObject: JSONObject?) {
        jsonObject?.let { json ->
            val videoObj = JsonUtils2.findValueWithKey(json, "video") as JSONObject?
            if (videoObj != null && videoObj.optString("vasttag").isNullOrBlank().not()) {
                creativeType = AdContentType.VIDEO
            }
        }
    }

    override fun reset() {
    }

    /**
     * Clears only the markup fields. creativeId and creativeType keep their values.
     */
    override fun release2() {
        rawAdm = null
        admData = null
    }
}
