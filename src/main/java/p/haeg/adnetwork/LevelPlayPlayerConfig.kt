/*
 * Extends the base ad network config with a player poller and a LevelPlay adapter entry, read from
 * the mp_pol and lp_adap keys after the base parsing has run.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class LevelPlayPlayerConfig(
    json: JSONObject?,
    adFormat: String
) : AdNetworkConfig4(json, adFormat) {
    /**
     * Both fields are lateinit: reading either one before parseAllConfigs has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var levelPlayAdapter: RefGenericConfigAdNetworksDetails

    override fun parseAllConfigs() {
        super.parseAllConfigs()

        initPlayerPoller()
        initLevelPlayAdapter()
    }


    private fun initLevelPlayAdapter() {
        levelPlayAdapter =
            RefGenericConfigAdNetworksDetails(json?.optJSONObject("lp_adap"))
    }

    private fun initPlayerPoller() {
        playerPoller = RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(
            json?.optJSONObject("mp_pol")
        )
    }


}
