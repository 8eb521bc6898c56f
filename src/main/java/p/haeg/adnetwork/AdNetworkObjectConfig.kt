/*
 * Reads one ad format's section from a network config JSON and wraps five sub-objects, keyed
 * max_obj, g_obj, data, data_target and crid, in reference-detail holders. The constructor first
 * picks configJson from the format key, then loadAll fills every lateinit holder, and the getters
 * hand those holders out.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

open class AdNetworkObjectConfig(
    adNetworkConfigJson: JSONObject?,
    adFormat: String
) : PlayerConfigLoader(adNetworkConfigJson, adFormat) {

    /**
     * Stays an empty object when the input is null or lacks the format key, so each loader gets
     * null from optJSONObject. Becomes null when the key holds a non-object value, because
     * optJSONObject returns null for that.
     */
    var configJson: JSONObject? = JSONObject()

    private lateinit var data: RefStringConfigAdNetworksDetails
    private lateinit var dataTarget: RefStringConfigAdNetworksDetails
    private lateinit var creativeId: RefStringConfigAdNetworksDetails
    private lateinit var maxObject: RefGenericConfigAdNetworksDetails
    private lateinit var googleObject: RefGenericConfigAdNetworksDetails

    /**
     * Runs after configJson's initializer because initializers run in declaration order. Moving
     * this block above that property would let the empty object overwrite the chosen section.
     */
    init {
        adNetworkConfigJson?.let {
            if (it.has(adFormat)) {
                configJson = it.optJSONObject(adFormat)
            }
        }
        // loadAll is open and called during construction, so a subclass override runs before that
        // subclass's own properties are initialized.
        loadAll()
    }

    /**
     * A subclass override that skips any loader leaves that field unset, and its getter then
     * throws UninitializedPropertyAccessException.
     */
    open fun loadAll() {
        loadMaxObject()
        loadGoogleObject()
        loadData()
        loadDataTarget()
        loadCreativeId()
    }

    fun loadMaxObject() {
        maxObject = RefGenericConfigAdNetworksDetails(configJson?.optJSONObject("max_obj"))
    }

    fun loadGoogleObject() {
        googleObject = RefGenericConfigAdNetworksDetails(configJson?.optJSONObject("g_obj"))
    }

    fun loadData() {
        data = RefStringConfigAdNetworksDetails(configJson?.optJSONObject("data"))
    }

    fun loadDataTarget() {
        dataTarget = RefStringConfigAdNetworksDetails(configJson?.optJSONObject("data_target"))
    }

    fun loadCreativeId() {
        creativeId = RefStringConfigAdNetworksDetails(configJson?.optJSONObject("crid"))
    }

    fun getCreativeId(): RefStringConfigAdNetworksDetails {
        return creativeId
    }

    fun getData(): RefStringConfigAdNetworksDetails {
        return data
    }

    fun getDataTarget(): RefStringConfigAdNetworksDetails {
        return dataTarget
    }

    fun getGoogleObject(): RefGenericConfigAdNetworksDetails {
        return googleObject
    }

    fun getMaxObject(): RefGenericConfigAdNetworksDetails {
        return maxObject
    }
}
