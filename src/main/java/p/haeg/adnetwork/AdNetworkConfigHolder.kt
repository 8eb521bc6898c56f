package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal open class AdNetworkConfigHolder(adMobObj: JSONObject?, adFormat: String) {

    /**
     * The generic ad network config object.
     */
    var genericConfig: RefGenericConfigAdNetworksDetails? = null

    /**
     * The initial Json of the Ad Format to build on top of.
     */
    var adFormatJson: JSONObject? = JSONObject()

    init {
        // Without this format key the holder keeps an empty object, so loadConfig still runs and
        // passes a null "w_b_r" config.
        if (adMobObj != null && adMobObj.has(adFormat)) {
            adFormatJson = adMobObj.optJSONObject(adFormat)
        }
        initConfig()
    }

    /**
     * Initiate the required ad network configuration data structs.
     */
    private fun initConfig() {
        loadConfig()
    }

    /**
     * Load the ad network configuration data.
     */
    private fun loadConfig() {
        val configJson = adFormatJson?.optJSONObject("w_b_r")
        genericConfig = RefGenericConfigAdNetworksDetails(configJson)
    }
}
