/*
 * Decodes a Base64 bid payload passed through setAdView and extracts the ad markup, creative id
 * and bid id from it. If the decoded JSON has a seatbid array, parseSeatBid reads it; otherwise
 * parseRenderables reads a renderables array and event tracker bodies. Both paths classify the
 * markup as VAST video or MRAID HTML and store it in the fields behind the overridden getters.
 * release2 clears the encoded input and the markup, so a later setAdView call parses again.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ny4

internal class BidMarkupParser : AdInfoExtractor<Any>() {
    override fun release() {}

    override fun release2() {
        encodedBid = null
        markup = null
    }

    override fun getData(): String? {
        return markup
    }

    override val creativeRef: Nothing?
        get() = null

    override val adKey
        get() = creativeId

    /**
     * adUnitName returns the HTML markup and creativeUrl returns the VAST XML; a single parse
     * fills only one of the two.
     */
    override val adUnitName: String?
        get() = htmlMarkup

    override val creativeUrl: String?
        get() = vastXml

    override val adDataType: AdDataType
        get() = dataType

    override val adState: AdContentType
        get() = contentType

    private var dataType = AdDataType.UNKNOWN

    private var contentType = AdContentType.UNKNOWN

    private var creativeId: String = ""

    private var markup: String? = null
    private var vastXml: String? = null
    private var htmlMarkup: String? = null
    private var encodedBid: String? = null
    /**
     * bidId is readable from outside. It is filled from the bid's "id" or, in the renderables
     * format, from an event tracker's "auction_id".
     */
    var bidId: String? = null
        private set

    override fun setAdView(adView: WeakReference<Any>) {
        // Once non-blank markup is held, later calls are ignored, so the first successful parse
        // stays in place until release2 clears markup.
        if (!markup.isNullOrBlank()) return
        // A referent that is not a String sets encodedBid to null and stops here.
        val ad = adView.get() as? String
        encodedBid = ad
        if (ad == null) return
        JsonUtils2.runCatching {
            val decodedBytes = Base64.decode(encodedBid, Base64.DEFAULT)
            val decodedJSON = JSONObject(String(decodedBytes, StandardCharsets.UTF_8))
            // A payload without a seatbid value is treated as the renderables format.
            val seatBidArray = JsonUtils2.findValueWithKey(decodedJSON, "seatbid") as JSONArray?
            if (seatBidArray != null) {
                parseSeatBid(seatBidArray)
            } else {
                parseRenderables(decodedJSON)
            }
        }
    }

    private fun parseSeatBid(seatBidArray: JSONArray) {
        // Only the first seatbid and its first bid are read; any further bids are ignored.
        val seatBid = seatBidArray.optJSONObject(0)
        val bid = seatBid?.optJSONArray("bid")?.optJSONObject(0)
        bid?.let {
            creativeId = it.optString("crid")
            bidId = it.optString("id")
            // optString returns an empty string for a missing adm, so markup ends up empty rather
            // than null in that case.
            var admString = it.optString("adm")
            try {
                val admDecodedBytes = Base64.decode(admString, Base64.DEFAULT)
                admString = String(admDecodedBytes, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                // not Base64: keep the markup as it came
            }
            markup = admString
            markup?.let {
                // Markup for which ny4.j2 matches "<VAST" or "<?xml" is stored as VAST video;
                // everything else, including empty markup, is stored as MRAID HTML.
                if (ny4.j2(it, "<VAST") || ny4.j2(it, "<?xml")) {
                    dataType = AdDataType.VAST
                    contentType = AdContentType.VIDEO
                    vastXml = it
                } else {
                    dataType = AdDataType.MRAID
                    contentType = AdContentType.HTML
                    htmlMarkup = it
                }
            }
        }
    }

    private fun parseRenderables(decodedJSON: JSONObject) {
        // Only the first renderable is read. If there is none, markup is null and the else branch
        // below still sets MRAID/HTML with null htmlMarkup.
        val renderableAd = decodedJSON.optJSONArray("renderables")?.optJSONObject(0)
        markup = renderableAd?.optString("adm")
        // markup_type is compared case-insensitively, so "VAST" becomes "vast" and selects VAST
        // even when the adm has neither marker.
        if (renderableAd?.optString("markup_type")?.lowercase() == "vast" ||
            markup?.let { ny4.j2(it, "<VAST") } == true || markup?.let { ny4.j2(it, "<?xml") } == true
        ) {
            dataType = AdDataType.VAST
            contentType = AdContentType.VIDEO
            vastXml = markup
        } else {
            dataType = AdDataType.MRAID
            contentType = AdContentType.HTML
            htmlMarkup = markup
        }
        val events = decodedJSON.optJSONObject("config")?.optJSONArray("event_trackers")
        val size = events?.length() ?: 0
        for (i in 0 until size) {
            // The loop stops once both ids are set. Each id is filled only while it is blank, so
            // the first tracker that supplies a value wins. For example, if tracker 0 has only
            // creative_id "c1", then bidId gets "" from optString and stays blank, so tracker 1's
            // auction_id "a9" fills it, and the next iteration breaks.
            if (creativeId.isNotBlank() && !bidId.isNullOrBlank()) break
            val eventTracker = events?.optJSONObject(i)
            var body = eventTracker?.optString("body")
            if (!body.isNullOrBlank() && ny4.m2(body, "{")) {
                body?.let {
                    val bodyJson = JSONObject(it)
                    if (creativeId.isBlank()) {
                        creativeId = bodyJson.optString("creative_id")
                    }
                    if (bidId.isNullOrBlank()) {
                        bidId = bodyJson.optString("auction_id")
                    }
                }
            }
        }
    }
}
