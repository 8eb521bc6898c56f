/*
 * Parses per-format ad network settings out of a JSON object. The constructor picks the sub-object
 * stored under the ad format key, and parseAll then fills each details holder from its own short
 * key inside that sub-object. If the format key is absent, every lookup runs against an empty
 * object. The nullable holders are then constructed with a null argument, and prebidConfig keeps
 * its default.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

open class AdConfig(jsonObject: JSONObject?, adFormat: String) : PlayerConfigLoader(jsonObject, adFormat),
    AdNetworkAdapterContract {

    /**
     * Stays empty unless the input has the format key. It becomes null if that key holds a
     * non-object value, and then every lookup below passes null.
     */
    private var data: JSONObject? = JSONObject()
    var webViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
        private set
    var adDialog: RefGenericConfigAdNetworksDetails? = null
        private set
    var adConsentDialog: RefGenericConfigAdNetworksDetails? = null
        private set
    var adConfig: RefGenericConfigAdNetworksDetails? = null
        private set
    var eventConfig: RefGenericConfigAdNetworksDetails? = null
        private set
    override var prebidConfig: AdNetworkConfig6 = AdNetworkConfig6()

    /**
     * Runs after the property initializers above and after the superclass constructor, so parseAll
     * overwrites the defaults set there.
     */
    init {
        if (jsonObject?.has(adFormat) == true) {
            data = jsonObject.optJSONObject(adFormat)
        }
        parseAll()
    }

    override fun setPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): Void? {
        return null
    }

    private fun parseAdConfig() {
        adConfig = RefGenericConfigAdNetworksDetails(data?.optJSONObject("ad_obj"))
    }

    private fun parseDialog() {
        adDialog = RefGenericConfigAdNetworksDetails(data?.optJSONObject("a_dialog"))
    }

    private fun parseAcDialog() {
        adConsentDialog = RefGenericConfigAdNetworksDetails(data?.optJSONObject("ac_dialog"))

    }

    private fun parseEvent() {
        eventConfig = RefGenericConfigAdNetworksDetails(data?.optJSONObject("event"))
    }

    private fun parseAll() {
        parseWebViewConfig()
        parseDialog()
        parseAcDialog()
        parseEvent()
        parseAdConfig()
        parsePrebidConfig()
    }

    private fun parsePrebidConfig() {
        // The default is replaced only when the parser returns non-null, so a missing or
        // unparseable prebid_cfg leaves the empty AdNetworkConfig6 in place.
        AdNetworkConfig6.parser.fromJSONObject(data?.optJSONObject("prebid_cfg"))?.let { prebidConfig = it }
    }

    private fun parseWebViewConfig() {
        webViewConfig = RefGenericConfigAdNetworksDetails(data?.optJSONObject("wv"))
    }
}
