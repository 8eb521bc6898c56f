/*
 * Reads one format's section of an ad network configuration JSON and turns each known sub-object
 * into a typed details holder. The constructor picks the sub-object under the inherited adFormat
 * key and falls back to an empty JSONObject when that key is missing. It then calls loadAll, which
 * fills every lateinit field from its own key, and the getters just return those fields. Calling a
 * single load method again rebuilds only that holder from the same stored section.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails

import org.json.JSONObject

class BannerConfig(data: JSONObject?) : PlayerConfigLoader(data, "banner") {

    private lateinit var data: RefJsonConfigAdNetworksDetails
    private lateinit var alternativeData: RefJsonConfigAdNetworksDetails
    private lateinit var dataSecond: RefStringConfigAdNetworksDetails
    private lateinit var creativeId: RefJsonConfigAdNetworksDetails
    private lateinit var webView: RefGenericConfigAdNetworksDetails
    private lateinit var googleObject: RefJsonConfigAdNetworksDetails
    private lateinit var maxObject: RefJsonConfigAdNetworksDetails
    var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails? = null

    /**
     * Holds the section for this format. It may become null if the format key holds a non-object
     * value, because optJSONObject returns null in that case; every loader then passes null to its
     * holder.
     */
    private var configJson: JSONObject? = null

    init {
        configJson = JSONObject()
        if (data != null && data.has(adFormat)) {
            configJson = data.optJSONObject(adFormat)
        }
        // This must run in init so that every lateinit field is set before any getter is called; a
        // getter called on an unset field throws UninitializedPropertyAccessException.
        loadAll()
    }

    fun loadDynamicPoller() {
        // A missing "ddpc" key passes null to fromJSONObject, and dynamicPollerConfig is the only
        // field here that is nullable.
        val json = configJson?.optJSONObject("ddpc")
        dynamicPollerConfig = RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(json)
    }

    fun getData(): RefJsonConfigAdNetworksDetails {
        return data
    }

    fun getAlternativeData(): RefJsonConfigAdNetworksDetails {
        return alternativeData
    }

    fun getDataSecond(): RefStringConfigAdNetworksDetails {
        return dataSecond
    }

    fun getCreativeId(): RefJsonConfigAdNetworksDetails {
        return creativeId
    }

    fun getWebView(): RefGenericConfigAdNetworksDetails {
        return webView
    }
    fun getGoogleObject(): RefJsonConfigAdNetworksDetails {
        return googleObject
    }

    fun getMaxObject(): RefJsonConfigAdNetworksDetails {
        return maxObject
    }


    /**
     * Each loader hands its holder the named sub-object, or null when the key is absent or is not
     * an object.
     */
    fun loadData() {
        data = RefJsonConfigAdNetworksDetails(configJson?.optJSONObject("data"))
    }

    fun loadWebView() {
        webView = RefGenericConfigAdNetworksDetails(configJson?.optJSONObject("wv"))
    }

    fun loadAlternativeData() {
        alternativeData = RefJsonConfigAdNetworksDetails(configJson?.optJSONObject("alt_data"))
    }

    fun loadGoogleObject() {
        googleObject = RefJsonConfigAdNetworksDetails(configJson?.optJSONObject("g_obj"))
    }

    fun loadMaxObject() {
        maxObject = RefJsonConfigAdNetworksDetails(configJson?.optJSONObject("m_obj"))
    }

    fun loadDataSecond() {
        dataSecond = RefStringConfigAdNetworksDetails(configJson?.optJSONObject("ds"))
    }

    fun loadCreativeId() {
        creativeId = RefJsonConfigAdNetworksDetails(configJson?.optJSONObject("crid"))
    }

    /**
     * Each loader reads its own key, so their order has no effect on the result; loadAll simply
     * sets every field once.
     */
    fun loadAll() {
        loadData()
        loadAlternativeData()
        loadDataSecond()
        loadCreativeId()
        loadWebView()
        loadGoogleObject()
        loadMaxObject()
        loadDynamicPoller()
    }
}
