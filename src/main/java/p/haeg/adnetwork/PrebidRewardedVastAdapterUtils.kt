/*
 * Reads per-format ad network settings from JSON. The constructor takes the sub-object keyed by
 * the format name and fills four configs from its "wv", "cid", "obj" and "dpc" children, which the
 * getters then expose. Each config starts as a default instance and is replaced only when its key
 * holds a JSON object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkConfig3(jsonObject: JSONObject?, adFormat : String) :
    PlayerConfigLoader(jsonObject, adFormat) {

    /**
     * Stays an empty object when the input is null or lacks the format key; every parse method
     * reads only from it.
     */
    private var configJson: JSONObject = JSONObject()

    /**
     * webViewConfig and genericConfig share a type but come from the "wv" and "obj" keys
     * respectively.
     */
    private var webViewConfig = RefGenericConfigAdNetworksDetails()
    private var jsonConfig = RefJsonConfigAdNetworksDetails()
    private var genericConfig = RefGenericConfigAdNetworksDetails()
    private var pollerConfig = RefDynamicPollerConfigAdNetworksDetails()

    init {
        jsonObject?.optJSONObject(adFormat)?.let {
            configJson = it
            parseAllConfigs()
        }
        // Runs whether or not the format key was found. With an empty configJson, every parse step
        // finds no key and the defaults remain.
        parseAllConfigs()
    }

    fun getGenericConfig(): RefGenericConfigAdNetworksDetails {
        return this.genericConfig
    }

    fun getJsonConfig(): RefJsonConfigAdNetworksDetails {
        return this.jsonConfig
    }

    fun getPollerConfig(): RefDynamicPollerConfigAdNetworksDetails {
        return this.pollerConfig
    }

    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails {
        return this.webViewConfig
    }

    fun parseGenericConfig() {
        configJson.optJSONObject("obj")?.let {
            genericConfig = RefGenericConfigAdNetworksDetails(it)
        }
    }

    fun parseJsonConfig() {
        configJson.optJSONObject("cid")?.let {
            jsonConfig = RefJsonConfigAdNetworksDetails(it)
        }
    }

    fun parsePollerConfig() {
        configJson.optJSONObject("dpc")?.let {
            pollerConfig = RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(it)
        }
    }

    fun parseAllConfigs() {
        parseWebViewConfig()
        parseJsonConfig()
        parseGenericConfig()
        parsePollerConfig()
    }

    fun parseWebViewConfig() {
        configJson.optJSONObject("wv")?.let {
            webViewConfig = RefGenericConfigAdNetworksDetails(it)
        }
    }
}
