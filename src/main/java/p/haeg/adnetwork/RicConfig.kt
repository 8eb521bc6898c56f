/*
 * Reads integer settings from the "ric" object under the ad format key. Each getter reads on every
 * access and gives 0 when the object or key is missing.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RicConfig(configJson: JSONObject?, adFormat: String) : MediationConfig {
    private val ricConfigJson: JSONObject? =
        configJson?.optJSONObject(adFormat)?.optJSONObject("ric")

    override val preRiMd: Int
        get() = ricConfigJson?.optInt("pre_ri_md") ?: 0
    override val lMd: Int
        get() = ricConfigJson?.optInt("l_md") ?: 0
    override val riMd: Int
        get() = ricConfigJson?.optInt("ri_md") ?: 0
}
