/*
 * Extends the banner config so that preparing it also reads the mediator details from the config
 * JSON's "m_obj" object, after the base preparation has run.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class BannerMediatorConfig(json: JSONObject) : AdConfig2(json, "banner") {

    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun prepareConfig() {
        super.prepareConfig()
        loadMediatorObject()
    }

    fun loadMediatorObject() {
        mediatorObject = RefGenericConfigAdNetworksDetails(getConfigJson()?.optJSONObject("m_obj"))
    }

}
