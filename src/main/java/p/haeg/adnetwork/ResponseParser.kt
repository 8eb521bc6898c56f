/*
 * Fills a mediation session's raw ad from a MAX bid response. The response wraps a gzip Base64
 * payload whose body becomes rawAd. Any exception is logged, leaving the session unchanged.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal object ResponseParser {

    fun applyResponse(adNetworkParams: MediationAdSession) {
        try {
            val mad = adNetworkParams.adObject
            val responseNW = MaxMediationHelper.getBidResponse(mad)
            val jsonNW = JSONObject(responseNW ?: "").optString("response")
            val decodedResponse = decodeGzipBase64(jsonNW)
            val body = decodedResponse?.let { JSONObject(it).optString("body") }
            adNetworkParams.rawAd = if (body != null) JSONObject(body) else null
            // isLoaded is only ever set to true here, never cleared.
            if (adNetworkParams.rawAd != null) {
                adNetworkParams.isLoaded = true
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }
}
