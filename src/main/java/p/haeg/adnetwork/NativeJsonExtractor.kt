/*
 * Returns the wrapper's data when it is a JSONObject and null otherwise; the single-argument form
 * always returns a new empty object.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal class NativeJsonExtractor: NativeAdJsonExtractor {
    override fun extractJson(nativeAd: Any, extractor: AdViewWrapper2<*>?): JSONObject? {
        return extractor?.data as? JSONObject
    }

    override fun extractJson(nativeAd: Any): JSONObject = JSONObject()
}
