package p.haeg.adnetwork

import org.json.JSONObject

/** AppLovin's config for one ad format; params.md is how deep the response parameters are searched. */
class AppLovinAdapterConfig(json: JSONObject?) {
    val params = Params(json?.optJSONObject("params"))

    class Params(json: JSONObject?) {
        // Depth 3 applies when the format block, the params object or the md key is missing.
        val md: Int = json?.optInt("md", 3) ?: 3
    }
}
