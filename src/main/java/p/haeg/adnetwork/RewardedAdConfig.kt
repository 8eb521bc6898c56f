/*
 * Loads the rewarded ad network config, then its urls settings.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class RewardedAdConfig(obj: JSONObject) : AdNetworkConfig7(obj, "rewarded") {

    lateinit var urls: RefGenericConfigAdNetworksDetails

    override fun loadAll() {
        super.loadAll()
        loadUrlConfig()
    }

    private fun loadUrlConfig() {
        // Receives null when configJson or its urls key is missing.
        urls = RefGenericConfigAdNetworksDetails(configJson?.optJSONObject("urls"))
    }
}
