/*
 * Turns a Yandex native ad response into either a flat JSON of title, description, image and
 * landing page, or an HTML ad tag when a media asset carries HTML starting with the configured
 * key. parseNativeAd reads only the first ad in native.ads and walks its assets in order.
 * extractHtml decides whether a media asset is HTML by testing the raw text and then its Base64
 * decoding.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject
import unnamed.StringUtils

@OptIn(InternalMibeFenApi::class)
interface NativeAdParser {

    fun parseNativeAd(
        content: String,
        ad: YandexAd,
    ): YandexExtractionResult {
        // Malformed content makes this method throw JSONException rather than return an empty
        // result.
        val contentJson = JSONObject(content)
        val json = JSONObject()
        var contentType: AdContentType = AdContentType.NORMAL
        var adTag: String? = null
        // optJSONObject(0) gives null on an empty ads array.
        val adJson = contentJson.optJSONObject("native")?.optJSONArray("ads")?.optJSONObject(0)
            ?: return YandexExtractionResult(json = null)
        val creativeId: String = adJson.optString("id") ?: ""
        val assets = adJson.optJSONArray("assets") ?: return YandexExtractionResult(json = null)
        for (i in 0 until assets.length()) {
            val jo = assets.optJSONObject(i) ?: continue
            // Assets with no name match no case and are skipped. A title or body without a value
            // string makes getString throw.
            when (jo.optString("name")) {
                "title" -> json.put("title", jo.getString("value"))
                "body" -> json.put("description", jo.getString("value"))
                "media" -> {
                    jo.optJSONObject("value")?.let {
                        if (it.has("media")) {
                            val html = extractHtml(it, ad.details)
                            html?.let { h ->
                                contentType = AdContentType.HTML
                                adTag = h
                                // Returns at the first HTML media asset. Later assets and
                                // landing_page are never added, so json holds only what earlier
                                // assets put.
                                return YandexExtractionResult(
                                    json = json,
                                    adTag = adTag,
                                    adMediaType = contentType,
                                    creativeId = creativeId
                                )
                            }
                        } else {
                            // Media without HTML is read as an image. A missing w or h leaves that
                            // key out, because org.json put with null removes the key.
                            it.optJSONObject("image")?.let { im ->
                                json.put("image", im.optString("url"))
                                json.put("imageW", im.opt("w"))
                                json.put("imageH", im.opt("h"))
                            }
                        }
                    }
                }
            }
        }
        json.put("landing_page", adJson.optJSONObject("link")?.optString("url"))
        return YandexExtractionResult(
            json = json,
            adTag = adTag,
            adMediaType = contentType,
            creativeId = creativeId
        )
    }

    fun extractHtml(media: JSONObject, details: RefStringConfigAdNetworksDetails): String? {
        val mediaObject = media.optJSONObject("media")
        val htmlValue: String? = mediaObject?.optString("html")
        htmlValue?.let { html ->
            if (StringUtils.startsWithString(html, details.key)) {
                return html
            }
            // Kotlin's String(ByteArray) decodes as UTF-8. Text that is not valid Base64 makes
            // Base64.decode throw IllegalArgumentException.
            val decodedHtml = String(Base64.decode(html, Base64.DEFAULT))
            if (StringUtils.startsWithString(decodedHtml, details.key)) {
                return decodedHtml
            }
        }
        return null
    }
}
