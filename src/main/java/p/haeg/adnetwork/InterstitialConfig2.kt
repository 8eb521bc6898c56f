/*
 * Parses the interstitial ad network config, then builds details from its a_data object.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig2(config: JSONObject?): AdNetworkConfig5(config, "interstitial") {

    /**
     * Reading it before loadDetails has run throws UninitializedPropertyAccessException.
     */
    lateinit var details: RefStringConfigAdNetworksDetails

    override fun parseConfigs() {
        super.parseConfigs()
        loadDetails()
    }

    fun loadDetails() {
        val config = getConfig()
        // A missing config or a_data entry passes null through.
        details = RefStringConfigAdNetworksDetails(config?.optJSONObject("a_data"))
    }

}
