/*
 * Reads one ad type's section from a network configuration JSON and parses its "obj", "wv" and
 * "data" sub-objects into detail holders during construction. If the config is null or has no key
 * for the ad type, an empty JSONObject is used, so each sub-object lookup yields null.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkConfig(networkConfig: JSONObject?, adType: String) : PlayerConfigLoader(networkConfig, adType) {

    var jsonObject: JSONObject? = JSONObject()
        private set
    /**
     * These lateinit fields are set only through parseAllConfigs; an override that skips one
     * leaves it unset, and reading it then throws UninitializedPropertyAccessException.
     */
    lateinit var obj: RefGenericConfigAdNetworksDetails
    lateinit var wv: RefGenericConfigAdNetworksDetails
    lateinit var data: RefStringConfigAdNetworksDetails

    init {
        jsonObject = if (networkConfig?.has(adType) == true) {
            networkConfig.optJSONObject(adType)
        } else JSONObject()
        parseAllConfigs()
    }

    private fun parseObjConfig() {
        obj = RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("obj"))
    }

    protected open fun parseAllConfigs() {
        // The run calls only sequence the three parsers as obj, wv, data, since each returns Unit.
        // The method is called from init, so an override runs before the subclass's own properties
        // are initialized.
        parseObjConfig().run { parseWvConfig() }.run { parseDataConfig() }
    }

    private fun parseDataConfig() {
        data = RefStringConfigAdNetworksDetails(jsonObject?.optJSONObject("data"))
    }

    private fun parseWvConfig() {
        wv = RefGenericConfigAdNetworksDetails(jsonObject?.optJSONObject("wv"))
    }
}
