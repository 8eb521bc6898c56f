/*
 * Adds title and store-URL settings to the native ad format config, read under the key 'native'
 * (AdFormat.NATIVE.name lowercased).
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class NativeAdConfig(obj: JSONObject): AdNetworkConfig4(obj, AdFormat.NATIVE.name.lowercase()) {

    /**
     * title data.
     */
    lateinit var titleData: RefStringConfigAdNetworksDetails

    /**
     * store url data.
     */
    lateinit var storeURLData: RefStringConfigAdNetworksDetails

    /**
     * super runs first, then both lateinit fields are set; reading either field before this method
     * has run throws UninitializedPropertyAccessException.
     */
    override fun parseAllConfigs() {
        super.parseAllConfigs()
        loadTitleData()
        loadStoreUrlData()
    }
    /**
     * Load the store url features configuration data.
     */
    private fun loadStoreUrlData() {
        storeURLData = RefStringConfigAdNetworksDetails(json?.optJSONObject("s_data"), "store_url", "", 7)
    }

    /**
     * Load the title features configuration data.
     */
    private fun loadTitleData() {
        titleData = RefStringConfigAdNetworksDetails(json?.optJSONObject("t_data"), "title", "", 7)
    }
}
