/*
 * Extends the mediation wrapper's config parsing with two player entries read from the wrapped
 * JSON: a dynamic poller config under ex_dpc and a generic details object under ex_obj. Both
 * properties are lateinit and are assigned only inside parseConfigs, so reading either one before
 * that call throws UninitializedPropertyAccessException.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

open class ExoPlayerAdConfig(obj: JSONObject?, adFormat: String) : MediationAdWrapper(obj, adFormat) {

    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
        private set
    lateinit var exoplayer: RefGenericConfigAdNetworksDetails
        private set

    override fun parseConfigs() {
        super.parseConfigs()
        parseDynamicPollerConfig()
        parseExoplayerConfig()
    }

    private fun parseExoplayerConfig() {
        exoplayer = RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("ex_obj"))
    }

    private fun parseDynamicPollerConfig() {
        exoplayerDynamicPoller =
            RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(jsonObject?.optJSONObject("ex_dpc"))
    }
}
