/*
 * Extends the interstitial player config with web-view settings. After the parent parses its
 * configs, it reads "wv_dpc" into a dynamic poller config and "wv_obj" into a generic config. Both
 * lateinit fields are assigned only here, so reading either before parseConfigs runs throws.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class WebViewInterstitialConfig(
    json: JSONObject
) : ExoPlayerAdConfig(json, "interstitial") {

    lateinit var webViewDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var webView: RefGenericConfigAdNetworksDetails

    override fun parseConfigs() {
        // The parent parse must run first because the readers below use the configJson it leaves
        // behind.
        super.parseConfigs()
        parseWebViewPollerConfig()
        parseWebViewConfig()
    }

    private fun parseWebViewConfig() {
        this.webView = RefGenericConfigAdNetworksDetails(configJson?.optJSONObject("wv_obj"))
    }

    private fun parseWebViewPollerConfig() {
        webViewDynamicPoller =
            RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(configJson?.optJSONObject("wv_dpc"))
    }
}
