/*
 * Interstitial-format config that, after the parent loads its sections, also builds a urls details
 * object from the configJson "urls" entry.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class InterstitialConfig(config: JSONObject?) : AdNetworkConfig7(config,"interstitial") {

    lateinit var urls: RefGenericConfigAdNetworksDetails

    override fun loadAll() {
        super.loadAll()
        initUrls()
    }

    private fun initUrls() {
        urls = RefGenericConfigAdNetworksDetails(configJson?.optJSONObject("urls"))
    }
}
