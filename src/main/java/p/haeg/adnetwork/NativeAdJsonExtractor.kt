/*
 * Declares JSON extraction from a native ad, with an optional view wrapper; getEnricher defaults
 * to null.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal interface NativeAdJsonExtractor {
    fun extractJson(nativeAd: Any): JSONObject?
    fun extractJson(nativeAd: Any, extractor: AdViewWrapper2<*>?): JSONObject?
    fun getEnricher(): DataEnricher3? = null
}
