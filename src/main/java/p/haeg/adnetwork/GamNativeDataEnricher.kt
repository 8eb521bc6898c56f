package p.haeg.adnetwork

import android.text.TextUtils

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import kotlinx.coroutines.CoroutineDispatcher

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Enriches GAM native ad content: writes the landing click url into the VAST XML
 * and rebuilds click urls that don't match the store url pattern.
 */
internal class GamNativeDataEnricher(
    coroutineDispatcher: CoroutineDispatcher = DispatcherType.IO_DISPATCHER()
) : BaseDataEnricher(coroutineDispatcher), DataEnricher3 {

    /**
     * Read once when the enricher is built; the cast throws if GAM/NATIVE maps to another config
     * type.
     */
    private val clickConfig: GamNativeConfig = AdSdkRegistry.getInstance()
        .getConfig(
            AdSdk.GAM,
            AdFormat.NATIVE
        ) as GamNativeConfig

    /**
     * Picks the click url matching the configured click type (or else the last one found)
     * and writes it into the Video Clicks of the VAST XML.
     *
     * @param json ad content data.
     * @return the same [JSONObject], updated in place, or null
     */
    private fun processVideoClicks(json: JSONObject?): JSONObject? {
        if (json == null) return null

        try {
            if (json.has("video") &&
                json.has("tracking_urls_and_actions") &&
                json.getJSONObject("tracking_urls_and_actions")
                    .has("click_actions")
            ) {
                json.getJSONObject("tracking_urls_and_actions")
                    .getJSONArray("click_actions").let {
                        // An empty click_actions array leaves the content untouched.
                        if (it.length() < 1)
                            return json

                        var landingClickActionUrl: String? = null
                        var landingClickAction = JSONObject()
                        // The first action with a url whose type equals the configured click type
                        // wins; otherwise the url of the last action with a url is used. For
                        // example, with types [1,2,3], all having urls, and a configured type 2,
                        // the url of type 2 is used; with a configured type 5, the url of type 3
                        // is used.
                        for (index in 0 until it.length()) {
                            // After the loop this holds the matched action, or else the last
                            // action with a url, whose url is the one chosen.
                            val clickAction = it.getJSONObject(index)
                            if (clickAction.has("url")) {
                                landingClickAction = clickAction
                                if (landingClickAction.optInt("type", 0) == clickConfig.getClickActionType()) {
                                    landingClickActionUrl = landingClickAction.optString(
                                        "url"
                                    )
                                    break
                                }
                                landingClickActionUrl = landingClickAction.optString(
                                    "url"
                                )
                            }
                        }

                        // With no usable url, neither the actions nor the VAST XML are changed.
                        if (TextUtils.isEmpty(landingClickActionUrl)) return json

                        // click_actions is cut down to that single action before the XML is
                        // touched.
                        json.getJSONObject("tracking_urls_and_actions")
                            .put("click_actions", JSONArray().put(landingClickAction))

                        val video = json.getJSONObject("video")
                        if (video.has("vast_xml")) {
                            val vastXml = video.getString("vast_xml")

                            // An existing ClickThrough is kept; no second one is added.
                            if (vastXml.contains("<ClickThrough")) return json

                            // If our Video Clicks exists
                            if (vastXml.contains("<VideoClicks>")) {
                                // Split at the first closing VideoClicks tag only, so any later
                                // VideoClicks sections stay in the second piece.
                                val splitVideoClicks: Array<String> =
                                    vastXml.split("</VideoClicks>", limit = 2)
                                        .toTypedArray()

                                if (splitVideoClicks.size < 2) return json

                                val videoClicks = with(StringBuilder()) {
                                    append(splitVideoClicks[0])
                                    append("<ClickThrough>")
                                    append("<![CDATA[")
                                    append(landingClickActionUrl)
                                    append("]]>")
                                    append("</ClickThrough>")
                                    append("</VideoClicks>")
                                    append(splitVideoClicks[1])
                                    toString()
                                }
                                json.getJSONObject("video")
                                    .put("vast_xml", videoClicks)
                            } else { // Not exists, creating one from scratch
                                // The new VideoClicks block goes just before the first closing
                                // Linear tag; the rest of the XML stays in the second piece.
                                val splitLinear : Array<String> =
                                    vastXml.split("</Linear>", limit = 2)
                                        .toTypedArray()

                                // Without a closing Linear tag there is nowhere to insert, so the
                                // XML stays unchanged.
                                if (splitLinear.size < 2) return json

                                val videoClicks = with(StringBuilder()) {
                                    append(splitLinear[0])
                                    append("<VideoClicks>")
                                    append("<ClickThrough>")
                                    append("<![CDATA[")
                                    append(landingClickActionUrl)
                                    append("]]>")
                                    append("</ClickThrough>")
                                    append("</VideoClicks>")
                                    append("</Linear>")
                                    append(splitLinear[1])
                                    toString()
                                }
                                json.getJSONObject("video")
                                    .put("vast_xml", videoClicks)
                            }
                        }
                    }
            }
            return json
        } catch (e: JSONException) {
            ErrorLogger.log(e)
        }
        return json
    }

    /**
     * Checks urls in the tracking_urls_and_actions section and rebuilds those not matching the store url pattern.
     * @param content ad content data as json
     * @return the same [JSONObject], updated in place, or null
     */
    private fun resolveTrackingUrls(content: JSONObject?): JSONObject? {
        try {
            if (content != null) {
                val playStoreUrlPattern = AdSdkRegistry
                    .getInstance()
                    .getPlayStoreUrlPattern()
                // With no pattern configured, the urls are left as they are.
                if (playStoreUrlPattern != null) {
                    val playStoreUrlRegex: Regex = playStoreUrlPattern.toRegex()
                    content.optJSONObject("tracking_urls_and_actions")?.optJSONArray(
                        "click_actions"
                    )?.let { actions ->
                        for (i in 0 until actions.length()) {
                            val clickAction = actions.getJSONObject(i)

                            // optString gives an empty string when url is missing, and that empty
                            // string then fails the match and gets rebuilt.
                            val oldUrl =
                                clickAction.optString("url")

                            // The regex must match the whole url, not just a part of it.
                            if (!playStoreUrlRegex.matches(
                                    oldUrl
                                )
                            ) {
                                // Built from app_package_id, which is an empty string if absent.
                                val newUrl =
                                    AdUtils2.buildPlayStoreUrl(
                                        clickAction.optString(
                                            "app_package_id"
                                        )
                                    )
                                clickAction.put("url", newUrl)
                            }
                        }
                    }

                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return content
    }

    override fun enrichData(params: AdDataParams, dataEnricherCallback: DataEnricherCallback) {
        // Both steps change the same JSON in place; the video clicks run first, so the url copied
        // into the VAST XML is the url from before any rebuilding.
        val entry = ContentType.CONTENT to {
            processVideoClicks(params.getJsonData())
            resolveTrackingUrls(params.getJsonData())
        }
        enqueueEnrichment(params, dataEnricherCallback, entry)
    }
}
