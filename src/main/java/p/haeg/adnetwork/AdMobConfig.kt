/*
 * Extends the inherited adapter details with a generic settings block read from the "m_obj" entry
 * of the stored JSON, and rebuilds it each time reload runs.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails

import org.json.JSONObject

open class AdMobConfig(adMobObj: JSONObject?, format: String) :
    InMobiAdapterDetails(adMobObj, format) {

    var adMobConfig: RefGenericConfigAdNetworksDetails? = null

    override fun reload() {
        super.reload()
        // Runs after the parent reload, so the parent's work is done before the block is read.
        loadAdMobConfig()
    }

    private fun loadAdMobConfig() {
        adMobConfig = RefGenericConfigAdNetworksDetails(adMobObj.optJSONObject("m_obj"))
    }
}
