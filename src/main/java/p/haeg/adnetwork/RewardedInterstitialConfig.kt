/*
 * Parses the rewarded interstitial section of a JSON config into tag, generic and poller details.
 * When the "rewardedinterstitial" object exists, it replaces json, and parseConfigs then reads the
 * "tag", "obj", "adpc" and "epdpc" keys from it. parseConfigs is final because the init block
 * calls it, so no subclass override can run before that subclass's own fields are set.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class RewardedInterstitialConfig(
    adMobObj: JSONObject?,
    reflectionId: ReflectionId
) : BaseAdConfig(reflectionId, adMobObj, "rewardedinterstitial") {
    /**
     * This property is assigned only by parseEpdpcPoller, which runs from init, so it is set once
     * construction finishes.
     */
    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
    var adpcPoller: RefDynamicPollerConfigAdNetworksDetails? = null
    var genericConfig: RefGenericConfigAdNetworksDetails? = null

    init {
        // When adMobObj is null or lacks the key, json keeps the value BaseAdConfig gave it.
        if (adMobObj?.has("rewardedinterstitial") == true) {
            json = adMobObj.optJSONObject("rewardedinterstitial")
        }
        parseConfigs()
    }

    final override fun parseConfigs() {
        super.parseConfigs()
        parseTagConfig()
        parseGenericConfig()
        parseAdpcPoller()
        parseEpdpcPoller()
    }

    fun parseAdpcPoller() {
        // optJSONObject gives null when "adpc" is missing or is not an object.
        adpcPoller =  RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(json.optJSONObject("adpc"))
    }

    fun parseEpdpcPoller() {
        exoplayerDynamicPoller = RefDynamicPollerConfigAdNetworksDetails.fromJSONObject(json.optJSONObject("epdpc"))
    }

    fun parseGenericConfig() {
        genericConfig = RefGenericConfigAdNetworksDetails(json.optJSONObject("obj"))
    }

    fun parseTagConfig() {
        tagConfig = RefJsonConfigAdNetworksDetails(json.optJSONObject("tag"))
    }
}
