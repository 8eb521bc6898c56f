/*
 * Recognises AdMob redirection markup types and turns a bidding response into
 * ScarBiddingRedirectData holding the DSP id and raw tag. redirectData stays null until parse
 * succeeds, and reset clears the tag and drops the data.
 */
package p.haeg.adnetwork

import android.util.Base64
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

class ScarRedirectTagParser {

    /**
     * Built once per instance from enum entries whose sdkName contains "admob" and whose name
     * contains "REDIRECTION".
     */
    private val redirectTypes: List<MarkupType> = MarkupType.values().filter { type ->
        type.sdkName.contains("admob") && type.name.contains("REDIRECTION")
    }

    var redirectData: ScarBiddingRedirectData? = null
        private set

    fun isRedirectType(unityContentType: MarkupType): Boolean {
        return redirectTypes.contains(unityContentType)
    }

    @Throws(JSONException::class)
    fun parse(
        rawJson: JSONObject,
        innerJson: JSONObject,
        tagFinderFun: (JSONObject) -> String,
    ) {
        // A missing "content" field gives an empty string, and JSONObject then throws
        // JSONException to the caller, leaving redirectData unchanged.
        redirectData = ScarBiddingRedirectData(
            adapterName = extractDspId(rawJson),
            rawTag = tagFinderFun(JSONObject(innerJson.optString("content")))
        )
    }

    fun reset() {
        redirectData?.clearRawTag()
        redirectData = null
    }

    fun extractDspId(outerJson: JSONObject): String =
        JsonUtils.runCatching {
            // Extract the encoded HB metadata
            val encodedHbMeta =
                outerJson.findValueWithKey("hbMeta") as String?
            // Return early if null
                ?: return@runCatching null

            // Decode Base64-encoded metadata
            val decodedHbMeta = Base64.decode(encodedHbMeta, Base64.DEFAULT)

            val hbMetaDetails = String(
                decodedHbMeta,
                StandardCharsets.UTF_8
            )

            // Parse the decoded string as JSON
            val hbMetaJson = JSONObject(hbMetaDetails)

            // Extract isHB flag
            val isHb: Boolean = hbMetaJson.optBoolean("isHB")

            // Extract DSP ID
            val dspId: String = hbMetaJson.optString("dspid")

            // The DSP id is returned only when isHB is true and dspid is non-blank. A missing
            // hbMeta makes the block return null, which the elvis operator turns into an empty
            // string.
            if (isHb && !dspId.isBlank()) {
                dspId
            } else {
                ""
            }
        } ?: ""

}
