/*
 * Extracts creative details from an ad payload passed in as a String. setAdView unwraps the
 * payload and parses it as JSON. If it has a media object holding a contentType, it goes either to
 * the redirect-tag loader or through VAST, MRAID or app-store parsing; otherwise it is read as a
 * bid response. Results are cached in private fields that the getters read back, and release2
 * clears them so the next payload can be parsed.
 */
package p.haeg.adnetwork

import android.util.Base64
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import org.json.JSONArray
import org.json.JSONObject
import p.haeg.adnetwork.JsonUtils2.findObjectWithKey
import p.haeg.adnetwork.JsonUtils2.findValueWithKey
import p.haeg.adnetwork.JsonUtils2.runSafely
import p.haeg.adnetwork.JsonUtils2.urlDecode

internal class MarkupAdParser(private val adFormat: AdFormat) :
    AdInfoExtractor<Any>() {

    private var adController: AdController? = null
    private var markup: String? = null
    private var vastXml: String? = null
    private var creativeId: String? = null
    private var data: JSONObject? = null
    private var decodedMarkup: String? = null

    private var contentType: AdContentType = AdContentType.UNKNOWN
    private var dataType: AdDataType = AdDataType.UNKNOWN
    private var markupType: MarkupType = MarkupType.UNKNOWN

    private val markupLoader = ScarRedirectTagParser()

    /**
     * Construction needs the registry to return an AdController for the interstitial handler; any
     * other result, null included, makes the cast in loadAdUnit throw.
     */
    init {
        loadAdUnit()
    }


    override fun setAdView(adView: WeakReference<Any?>) {
        // Once a non-empty creativeId is stored, later payloads are ignored until release2 clears
        // it. optString yields an empty id when the key is missing, so such a payload does not
        // block reparsing.
        if (!creativeId.isNullOrEmpty()) return
        if (adView.get() is String) {
            try {
                val content = parseJsonMarkup(adView)
                val mediaObject = content.optJSONObject("media")
                if (mediaObject != null) {
                    val marketContent = mediaObject.findObjectWithKey("contentType")
                    if (marketContent != null) {
                        // The markup sits under the first key, or as a JSON string in "content"
                        runSafely {
                            marketContent.optJSONObject(marketContent.keys().next())
                                ?: runSafely { JSONObject(marketContent.optString("content")) }
                                ?: marketContent
                        }?.let { markupData ->
                            creativeId = markupData.optString("creativeId")
                            resolveMarkupType(markupData)
                            // When markupData carries no usable contentType, or a redirect type
                            // left dataType unset, the type is read from marketContent, which is
                            // known to hold the key.
                            if (dataType == AdDataType.UNKNOWN) {
                                resolveMarkupType(marketContent)
                            }
                            // Redirect markup goes to the tag loader with findTagAndDecode as its
                            // decoder. Other types set contentType from adType and then parse
                            // their content by dataType.
                            if (markupLoader.isRedirectType(markupType)) {
                                markupLoader.parse(content, markupData, ::findTagAndDecode)
                            } else {
                                resolveAdType(markupData)
                                processContent(markupData)
                            }
                        }
                        // Media payloads stop here even when no markup object could be built, so
                        // they never fall through to the bid parser.
                        return
                    }
                }
                parseBidJson(content)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    /**
     * Tries three readings in order and takes the first non-null: the URL-decoded adMarkup value
     * found anywhere in the JSON, the whole string Base64-decoded as UTF-8, and the raw string. A
     * failed attempt is logged and yields null. The result is empty only if the reference no
     * longer holds a String.
     */
    private fun extractMarkup(adView: WeakReference<Any?>): String {
        return (
                runSafely {
                    (adView.get() as? String)
                        ?.let { JSONObject(it).findValueWithKey<String>("adMarkup") }
                        ?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.name()) }
                }
                    ?: runSafely {
                        String(
                            Base64.decode(adView.get() as String, Base64.DEFAULT),
                            StandardCharsets.UTF_8
                        )
                    }
                    ?: (adView.get() as? String)).orEmpty()
    }

    /**
     * Text around the JSON is cut off, e.g. 'cb({"a":1});' becomes '{"a":1}'. A string lacking '{'
     * or '}', an empty one included, gives substring an invalid range and throws, which setAdView
     * catches.
     */
    private fun parseJsonMarkup(adView: WeakReference<Any?>): JSONObject {
        val markupContent = extractMarkup(adView)
        val content =
            if (!markupContent.startsWith("{")) {
                markupContent.substring(markupContent.indexOf("{"), markupContent.lastIndexOf("}") + 1)
            } else {
                markupContent
            }
        return JSONObject(content)
    }

    /**
     * Both types are set to JSON before any lookup, so they stay JSON even when no bid array is
     * found. Only the first bid entry is read, and contentType is VIDEO only when an mp4 URL is
     * present. JSONObject.put with a null value stores nothing, so absent fields are simply
     * missing from data.
     */
    private fun parseBidJson(rawJson: JSONObject) {
        dataType = AdDataType.JSON
        markupType = MarkupType.JSON
        rawJson.findValueWithKey<JSONArray>("bid")?.optJSONObject(0)?.let { bidData ->
            creativeId = bidData.optString("creativeId")
            bidData.findValueWithKey<JSONObject>("ext")?.let { adData ->
                val landingPage =
                    adData.findValueWithKey<JSONObject>("clickTags")?.findValueWithKey<String>("clickURL")
                val videoUrl =
                    adData.findValueWithKey<JSONObject>("videoData")?.findValueWithKey<JSONObject>("videoSource")
                        ?.findValueWithKey<String>("videoformat_mp4")
                contentType =
                    if (!videoUrl.isNullOrBlank()) AdContentType.VIDEO else AdContentType.NORMAL
                adData.findValueWithKey<JSONObject>("appData").let { gameInfo ->
                    data = JSONObject().apply {
                        put("landing_page", landingPage)
                        put("video_url", videoUrl)
                        put("gameIcon", gameInfo?.optString("appIcon"))
                        put("gameName", gameInfo?.optString("title"))
                        put("description", gameInfo?.optString("description"))
                    }
                }
            }
        }
    }

    /**
     * Tries ad_html, then markup, and uses the first non-blank value. The value is URL-decoded,
     * where '+' becomes a space, unlike in urlDecode. A failed or blank decode returns the raw
     * value, and decodedMarkup is written only after a non-blank decode.
     */
    private fun findTagAndDecode(contentJson: JSONObject): String? {
        return runSafely {
            listOf("ad_html", "markup").firstNotNullOfOrNull { key ->
                contentJson.findValueWithKey<String>(key)?.takeIf { it.isNotBlank() }?.let {
                    runSafely {
                        URLDecoder.decode(it, "UTF-8")
                            .takeIf { decoded -> decoded.isNotBlank() }
                            ?.also { decoded -> decodedMarkup = decoded }
                    } ?: it
                }
            }
        }
    }

    /**
     * MRAID content must itself be a JSON string; otherwise JSONObject throws, processContent's
     * runSafely logs the error, and markup keeps its previous value.
     */
    private fun parseContent(adContent: String) {
        markup = findTagAndDecode(
            JSONObject(adContent)
        )
    }

    /**
     * Dispatches on the dataType set by resolveMarkupType. A missing content key gives an empty
     * string, and in that case the JSON branch parses the whole markup object instead. Other data
     * types leave state untouched.
     */
    private fun processContent(data: JSONObject) {
        runSafely {
            data.optString("content").let { content ->
                when (dataType) {
                    AdDataType.JSON -> parseAppStoreJson(content.ifBlank { data.toString() })
                    AdDataType.VAST -> parseVastContent(content)
                    AdDataType.MRAID -> parseContent(content)
                    else -> {
                        //ignore case
                    }
                }
            }
        }
    }

    private fun resolveAdType(adJson: JSONObject) {
        runSafely {
            adJson.optString("adType", "").let {
                contentType =
                    when (it) {
                        "VIDEO" -> AdContentType.VIDEO
                        "MRAID" -> AdContentType.HTML
                        else -> AdContentType.NORMAL
                    }
            }
        }
    }

    private fun parseAppStoreJson(jsonContent: String) {
        try {
            data = JSONObject(jsonContent)
            // optString gives an empty string when appStoreId is absent; the resolver's result is
            // stored under landing_page.
            val landingPage = StoreUrlResolver.getGameUrl(data?.optString("appStoreId"))
            data?.put("landing_page", landingPage)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * contentType is compared with each MarkupType.typeName(), and no match gives UNKNOWN.
     * Redirect types leave dataType as it was, which is why setAdView retries on the outer object.
     */
    private fun resolveMarkupType(json: JSONObject) {
        runSafely {
            markupType = MarkupType.values().firstOrNull {
                it.typeName() == json.optString("contentType", "")
            } ?: MarkupType.UNKNOWN

            if (!markupLoader.isRedirectType(markupType)) {
                dataType = when (markupType) {
                    MarkupType.MRAID_HTML -> AdDataType.MRAID
                    MarkupType.VAST -> AdDataType.VAST
                    MarkupType.JSON -> AdDataType.JSON
                    MarkupType.MRAID_HTML_URL -> AdDataType.MRAID
                    MarkupType.VAST_ENCODED -> AdDataType.VAST
                    MarkupType.MRAID_HTML_VIDEO -> AdDataType.MRAID
                    MarkupType.MRAID_HTML_ENCODED -> AdDataType.MRAID
                    else -> AdDataType.UNKNOWN
                }
            }
        }
    }

    private fun parseVastContent(content: String) {
        // Encoded VAST is tried as Base64 first, then as URL-encoded text
        val vastContent = if (markupType == MarkupType.VAST_ENCODED) {
            runSafely {
                String(
                    Base64.decode(
                        content,
                        Base64.DEFAULT
                    ), StandardCharsets.UTF_8
                )
            }
                ?: runSafely {
                    URLDecoder.decode(content, StandardCharsets.UTF_8.name())
                } ?: content
        } else {
            content
        }
        // urlDecode then decodes any remaining %-escapes while keeping '+', and falls back to the
        // text it was given.
        vastXml = vastContent.urlDecode() ?: vastContent
    }


    /**
     * Only the interstitial and rewarded formats map to a creative reference; every other format
     * returns null.
     */
    override fun getCreativeRef(): AdFormatType? {
        return when (adFormat) {
            AdFormat.BANNER -> null
            AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
            AdFormat.NATIVE -> null
            AdFormat.SPLASH_SCREEN -> null
            AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
            AdFormat.REWARDED_INTERSTITIAL -> null
        }
    }

    /**
     * Returns the VAST text stored by parseVastContent, not a URL; it is null unless a VAST
     * payload was parsed.
     */
    override fun getCreativeUrl(): String? {
        return vastXml
    }

    override fun getAdUnitName(): String? {
        return markup
    }


    fun loadAdUnit() {
        adController = AdSdkRegistry.getInstance().getHandler(AdSdk.UNITY, AdFormat.INTERSTITIAL) as AdController
    }

    /**
     * Re-fetches the controller instead of clearing parsed state; release2 does the clearing.
     */
    override fun release() {
        loadAdUnit()
    }

    override fun release2() {
        markupLoader.reset()
        creativeId = null
        data = null
        vastXml = null
        markup = null
        decodedMarkup = null
        contentType = AdContentType.UNKNOWN
        dataType = AdDataType.UNKNOWN
        adController = null
    }


    override fun getAdUnitId(adView: Any): String? {
        return markup
    }

    override fun getAdDataType(): AdDataType {
        return dataType
    }

    override fun getAdState(): AdContentType {
        return contentType
    }


    override fun getAdKey(): String {
        return creativeId ?: ""
    }

    override fun getData(): JSONObject? {
        return data
    }

    override fun getFilterRefs(): ScarBiddingRedirectData? {
        return markupLoader.getRedirectData()
    }

    fun getDecodedMarkup(): String? {
        return decodedMarkup
    }
}
