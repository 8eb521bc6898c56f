/*
 * Reads one ad format's sub-object from a root JSON config and builds detail objects from its "wv"
 * and "nav" children. The constructor runs the steps in a fixed order: formatJson must be
 * extracted first, because both parse methods read it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

open class AdConfigParser(
    private val rootJson: JSONObject,
    private val adFormatKey: String
) {
    // JSON object of the ad format.
    var formatJson: JSONObject = JSONObject()
        private set
    // Details parsed from the ad format JSON.
    lateinit var navDetails: RefGenericConfigAdNetworksDetails
        private set

    /**
     * Details built from the format's "wv" child.
     */
    lateinit var webViewDetails: RefGenericConfigAdNetworksDetails
        private set

    init {
        extractFormatJson()
        parseWebViewDetails()
        parseNavDetails()
    }

    fun extractFormatJson() {
        // A missing or non-object key yields an empty object, so the later optJSONObject calls
        // return null instead of throwing.
        formatJson = rootJson.optJSONObject(adFormatKey) ?: JSONObject()
    }

    object ConfigKeys {
        const val NAV_KEY = "nav"
        const val WV_KEY = "wv"
    }

    fun parseNavDetails() {
        val navJson = formatJson.optJSONObject(ConfigKeys.NAV_KEY)
        // navJson is null when the "nav" key is absent and is passed on unchanged.
        navDetails = RefGenericConfigAdNetworksDetails(navJson, 3, 0, 0, null)
    }

    fun parseWebViewDetails() {
        val wvJson = formatJson.optJSONObject(ConfigKeys.WV_KEY)
        webViewDetails = RefGenericConfigAdNetworksDetails(wvJson, 10, 0, 0, null)
    }
}
