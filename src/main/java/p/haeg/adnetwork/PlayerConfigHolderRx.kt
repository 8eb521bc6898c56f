/*
 * Selects one ad format's section from a JSON config and wraps its "obj", "wv", "data" and
 * "in_data" objects in detail holders read through the getters. init picks the section and then
 * calls parseConfigs, which fills all four lateinit fields. A getter whose field was not parsed
 * throws.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkConfig5(obj: JSONObject?, adFormat: String) :
    PlayerConfigLoader(obj, adFormat) {

    private lateinit var obj: RefGenericConfigAdNetworksDetails
    private lateinit var wv: RefGenericConfigAdNetworksDetails
    private lateinit var data: RefStringConfigAdNetworksDetails
    private lateinit var internalData: RefStringConfigAdNetworksDetails

    private var config: JSONObject? = JSONObject()

    init {
        // Here obj is the constructor parameter, which shadows the field of the same name; if it
        // is null or lacks the format key, config stays an empty JSONObject.
        if (obj != null) {
            if (obj.has(adFormat)) {
                // optJSONObject gives null when the value is not an object, so config can become
                // null and every holder then gets null.
                config = obj.optJSONObject(adFormat)
            }
        }
        // This is called from init, so a subclass override runs before that subclass's own
        // properties are initialized.
        parseConfigs()
    }

    fun getConfig(): JSONObject? {
        return config
    }

    fun getData(): RefStringConfigAdNetworksDetails {
        return data
    }

    fun getInternalData(): RefStringConfigAdNetworksDetails {
        return internalData
    }

    fun getObjConfig(): RefGenericConfigAdNetworksDetails {
        return obj
    }

    fun getWvConfig(): RefGenericConfigAdNetworksDetails {
        return wv
    }

    fun parseDataConfig() {
        data =
            RefStringConfigAdNetworksDetails(
                config?.optJSONObject("data")
            )
    }

    fun parseInternalDataConfig() {
        internalData =
            RefStringConfigAdNetworksDetails(
                config?.optJSONObject("in_data")
            )
    }

    fun parseObjConfig() {
        obj =
            RefGenericConfigAdNetworksDetails(
                config?.optJSONObject("obj")
            )
    }

    open fun parseConfigs() {
        parseObjConfig()
        parseWvConfig()
        parseDataConfig()
        parseInternalDataConfig()
    }

    fun parseWvConfig() {
        wv =
            RefGenericConfigAdNetworksDetails(
                config?.optJSONObject("wv")
            )
    }
}
