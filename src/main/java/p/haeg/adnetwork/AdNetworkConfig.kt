/*
 * Reads the section for one ad format out of a network config JSON and turns it into four detail
 * objects. The format name selects a sub-object, and the wv, obj, wv_dpc and lp_adap keys under it
 * feed the four lateinit fields, all of which are set before construction ends.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails

import org.json.JSONObject

internal abstract class AdNetworkConfig(json: JSONObject?, adFormat: String) :
    PlayerConfigLoader(json, adFormat) {

    /**
     * A null json or a missing format key yields an empty object, so each optJSONObject below
     * returns null for the detail builders.
     */
    private val config = json?.optJSONObject(adFormat) ?: JSONObject()
    lateinit var wv: RefGenericConfigAdNetworksDetails
    lateinit var obj: RefGenericConfigAdNetworksDetails
    lateinit var dynamicWV: RefDynamicPollerConfigAdNetworksDetails
    lateinit var lpAdapConfig: RefGenericConfigAdNetworksDetails

    /**
     * Must stay below the config initializer because Kotlin runs initializers and init blocks in
     * declaration order; moved above, it would read config before it is set.
     */
    init {
        loadAllConfigs()
        loadLpAdapConfig()
    }

    private fun loadAllConfigs() {
        loadWvConfig()
        loadObjConfig()
        loadDynamicWvConfig()
    }

    private fun loadWvConfig() {
        wv =
            RefGenericConfigAdNetworksDetails(config.optJSONObject("wv"))
    }

    private fun loadObjConfig() {
        obj =
            RefGenericConfigAdNetworksDetails(config.optJSONObject("obj"))
    }

    private fun loadDynamicWvConfig() {
        dynamicWV =
            RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(config.optJSONObject("wv_dpc"))
    }

    private fun loadLpAdapConfig() {
        lpAdapConfig =
            RefGenericConfigAdNetworksDetails(config.optJSONObject("lp_adap"))
    }
}
