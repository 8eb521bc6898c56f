/*
 * Parses a JSON bid response into a YandexExtractionResult, using the paths held in the config's
 * response and targeting sections. It walks down from the response object to an array, then to the
 * entry at index ml, then to that entry's nested array. In that array, entries are matched on a
 * tag, and the matching entry's nested key becomes the target id. Any exception that escapes
 * returns an empty result.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject
import java.nio.charset.StandardCharsets

interface BiddingResponseParser {

    fun parseBiddingResponse(jsonString: String, config: AdConfigHolder): YandexExtractionResult {
        return try {
            var type = AdDataType.UNKNOWN
            // reg is split on ":" into a tag value and an extras name. Without a colon, it[1]
            // throws and the outer catch returns YandexExtractionResult(null). A null reg gives
            // empty strings.
            val (targetMeta, targetExtras) = config.targetingConfig().reg?.split(":")?.let {
                it[0] to it[1]
            } ?: ("" to "")
            val metaJsonKey = config.targetingConfig().rawCidRawData
            val (metaJsonExtraName, metaJsonParentName) = metaJsonKey?.split(":")?.let {
                it[0] to it[1]
            } ?: ("" to "")
            val jsonObject = JSONObject(jsonString).optJSONObject(config.responseConfig().reg)
            val jsonArray = jsonObject?.optJSONArray(config.responseConfig().key)
            val jsonObjectMain = if (jsonObject != null && jsonArray != null) {
                // ml must be set and numeric; a null value or a non-numeric string throws and is
                // caught below.
                jsonArray.optJSONObject(config.responseConfig().ml!!.toInt())
            } else null
            // Empty when the indexed entry is missing, since optString returns an empty string for
            // an absent id.
            val creativeId = jsonObjectMain?.optString("id") ?: ""

            var targetId: String? = null
            var jsonData: JSONObject? = null

            // loop over the entries to find the one whose tag matches the target
            val admArray = jsonObjectMain?.optJSONArray(config.responseConfig().rawCidRawData)
            if (jsonObjectMain != null && admArray != null) {

                for (i in 0 until admArray.length()) {
                    try {
                        val adm = admArray.optJSONObject(i)
                        // An entry matches when its field named by the first part of rawCidRawData
                        // equals the first part of reg.
                        if (adm != null && adm.optString(metaJsonExtraName) == targetMeta) {
                            val targeringKey = adm.optJSONObject(metaJsonParentName)
                                ?.optJSONObject(targetExtras)
                                ?.optString(config.targetingConfig().key)
                            if (targeringKey == null || targeringKey.isBlank()) {
                                adm.optJSONObject(metaJsonParentName)
                                    ?.optJSONObject(targetExtras)
                                    ?.optString(config.targetingConfig().key)
                            }

                            // the key may be Base64 encoded; otherwise it is used as is
                            targetId = try {
                                // Text that is not valid Base64 raises IllegalArgumentException,
                                // and the key is then kept undecoded.
                                String(Base64.decode(targeringKey, Base64.DEFAULT), StandardCharsets.UTF_8)
                            } catch (e: IllegalArgumentException) {
                                targeringKey
                            }
                            // Skips the targetId check below for the matching entry.
                            continue
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                    // Each entry looked at before a match marks the result as JSON and keeps the
                    // whole response.
                    if (targetId == null) {
                        type = AdDataType.JSON
                        jsonData = JSONObject(jsonString)
                    }
                }
            }
            YandexExtractionResult(jsonData, null, targetId, adDataType = type, creativeId = creativeId)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            YandexExtractionResult(null)
        }
    }
}
