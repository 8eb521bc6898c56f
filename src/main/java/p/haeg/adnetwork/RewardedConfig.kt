/*
 * Reads rewarded-format settings. Delay, timeout and retry count come from a parser over the same
 * JSON, and the "raw" and "wv" blocks under "rewarded" become typed detail objects.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

import org.json.JSONObject

class RewardedConfig(obj: JSONObject?) : MediationConfig {
    private val rewardedParams = RicConfig(obj, "rewarded")
    lateinit var rawConfig: RefStringConfigAdNetworksDetails
    var webViewConfig: RefGenericConfigAdNetworksDetails? = null
    /**
     * Falls back to an empty object when the input is null or has no "rewarded" key, so the
     * loaders still build empty details.
     */
    var rewardedJson = obj?.takeIf { it.has("rewarded") }?.optJSONObject("rewarded") ?: JSONObject()

    override val delay: Int
        get() = rewardedParams.preRiMd
    override val timeout: Int
        get() = rewardedParams.lMd
    override val retryCount: Int
        get() = rewardedParams.riMd


    init {
        // Must come after the property initializers above, because loadConfigs reads rewardedJson.
        // It also assigns rawConfig, so reading that lateinit after construction does not throw.
        loadConfigs()
    }

    private fun loadConfigs() {
        loadRawConfig()
        loadWebViewConfig()
    }

    private fun loadRawConfig() {
        val details = rewardedJson.optJSONObject("raw")
        rawConfig = RefStringConfigAdNetworksDetails(details)
    }

    private fun loadWebViewConfig() {
        val details = rewardedJson.optJSONObject("wv")
        webViewConfig = RefGenericConfigAdNetworksDetails(details)
    }
}
