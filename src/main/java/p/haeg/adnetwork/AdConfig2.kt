/*
 * Picks one ad format's section of a JSON config and parses six named subsections of it into typed
 * detail holders. The init block narrows config to obj[adFormat], then loadAll assigns every
 * lateinit field; each load method rebuilds its field from the current config.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

import org.json.JSONObject

open class AdConfig2(obj: JSONObject?, adFormat: String) :
    PlayerConfigLoader(obj, adFormat) {
    /**
     * Stays an empty object when obj is null or lacks adFormat, so each lookup below passes null;
     * a non-object value under adFormat makes config null, with the same result.
     */
    var config: JSONObject? = JSONObject()

    init {
        if (obj != null) {
            if (obj.has(adFormat)) {
                config = obj.optJSONObject(adFormat)
            }
        }
        loadAll()
    }

    lateinit var obj: RefGenericConfigAdNetworksDetails
    lateinit var wv: RefGenericConfigAdNetworksDetails

    fun loadObj() {
        obj = RefGenericConfigAdNetworksDetails(config?.optJSONObject("obj"))
    }

    fun loadWv() {
        wv = RefGenericConfigAdNetworksDetails(config?.optJSONObject("wv"))
    }

    lateinit var data: RefStringConfigAdNetworksDetails

    fun loadData() {
        data = RefStringConfigAdNetworksDetails(config?.optJSONObject("data"))
    }

    lateinit var vast: RefJsonConfigAdNetworksDetails
    lateinit var html: RefJsonConfigAdNetworksDetails
    lateinit var vastData: RefStringConfigAdNetworksDetails

    fun loadHtml() {
        html = RefJsonConfigAdNetworksDetails(config?.optJSONObject("h_ks"))
    }

    /**
     * An override that skips any of these loaders leaves that field unset, and reading it then
     * throws UninitializedPropertyAccessException.
     */
    open fun loadAll() {
        loadObj()
        loadWv()
        loadVastData()
        loadData()
        loadVast()
        loadHtml()
    }

    fun loadVast() {
        vast = RefJsonConfigAdNetworksDetails(config?.optJSONObject("v_ks"))
    }

    fun loadVastData() {
        vastData = RefStringConfigAdNetworksDetails(config?.optJSONObject("v_data"))
    }

}
