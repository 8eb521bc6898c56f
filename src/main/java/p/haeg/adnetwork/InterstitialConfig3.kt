/*
 * Reads the "max_adview" and "wv" blocks under "interstitial" into two generic settings objects,
 * after the parent loader has been given the same JSON.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails

import org.json.JSONObject

class InterstitialConfig3(jsonObj: JSONObject?) : PlayerConfigLoader(jsonObj, "interstitial") {

    var webViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()

    var maxAdViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()

    /**
     * With null input or no "interstitial" object, both fields keep their empty default instances
     * rather than becoming null.
     */
    init {
        jsonObj?.optJSONObject("interstitial")?.let {
            loadMaxAdViewConfig(it)
            loadWebViewConfig(it)
        }
    }

    private fun loadMaxAdViewConfig(it: JSONObject) {
        val details = it.optJSONObject("max_adview")
        maxAdViewConfig = RefGenericConfigAdNetworksDetails(details)
    }

    private fun loadWebViewConfig(it: JSONObject) {
        val details = it.optJSONObject("wv")
        webViewConfig = RefGenericConfigAdNetworksDetails(details)
    }
}
