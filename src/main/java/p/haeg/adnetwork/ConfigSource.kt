package p.haeg.adnetwork

import org.json.JSONObject

/**
 * A loaded config document that a [JsonConfigReader] reads its values from.
 */
internal interface ConfigSource {
    /**
     * May be null; readers must handle a missing document.
     */
    val config: JSONObject?
}
