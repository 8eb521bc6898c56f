package p.haeg.adnetwork

import org.json.JSONObject

/** Builds a T from its JSON form in the SDK's config documents (implemented by the companions of the config models). */
interface JsonConvertible<T> {
    /**
     * jsonObject may be null, and the result may be null as well.
     */
    fun fromJSONObject(jsonObject: JSONObject?): T?
}
