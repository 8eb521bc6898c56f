/*
 * Extracts creative metadata from an ad's markup for the given AdFormat. setAdView turns the ad
 * object into a string, parses it as JSON and routes it to one of two parsers. A URL-encoded
 * "adMarkup" field goes to parseEncodedMarkup; otherwise a gzip-and-base64 "adunit" field is
 * unpacked, and the first ad's "ad_markup" goes to parseAdMarkup, which branches to the
 * native-template, MRAID or video parser. The parsers share the mutable fields dataType,
 * playbackType, formatClass, creativeId, adId, adMarkupUrl and data, which the overridden getters
 * expose. Nothing is parsed until setAdView runs.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URLDecoder
import unnamed.ny4
import unnamed.vj4

class AdMarkupData(private val adFormat: AdFormat) :
    AdInfoExtractor<Any>() {

    /**
     * Holds vm_url when present, otherwise the decoded adm or adMarkup payload, so it may contain
     * markup rather than a URL; it is also what adUnitName reports.
     */
    var adMarkupUrl: String? = null
    /**
     * String form of the last ad object passed to setAdView; this text is what gets parsed as
     * JSON.
     */
    var adViewData: String? = null
    private var data: JSONObject? = null
    override val adDataType: AdDataType?
        get() = dataType
    /**
     * Starts as UNKNOWN and is set to JSON or MRAID by the parsers; it decides the banner case of
     * creativeRef.
     */
    private var dataType: AdDataType = AdDataType.UNKNOWN
    /**
     * Stays UNKNOWN until a parser runs, then becomes VIDEO when a video URL or a value checked
     * against ".mp4" is found, and NORMAL otherwise.
     */
    private var playbackType: AdContentType = AdContentType.UNKNOWN
    override val adState: AdContentType?
        get() = playbackType
    /**
     * adKey reports creativeId, while getCreativeId below returns adId; the two come from
     * different JSON keys.
     */
    override val adKey: String?
        get() = creativeId
    override val adUnitName: String?
        get() = adMarkupUrl

    override val creativeRef: AdFormatType?
        get() = when (adFormat) {
            AdFormat.INTERSTITIAL -> formatClass
            AdFormat.NATIVE -> AdFormatType.NATIVE_AD
            AdFormat.REWARDED -> formatClass
            // A banner gets a format type only after parsing set dataType to JSON (encoded markup,
            // native template or video markup); MRAID and unparsed banners return null.
            AdFormat.BANNER -> if (dataType == AdDataType.JSON) AdFormatType.NATIVE_AD else null
            else -> null
        }

    /**
     * creativeRef reads formatClass only for INTERSTITIAL and REWARDED, so the NATIVE_AD branches
     * here never reach callers; parseEncodedMarkup later switches those two to the _2 variants.
     */
    private var formatClass = when (adFormat) {
        AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
        AdFormat.NATIVE -> AdFormatType.NATIVE_AD
        AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
        else -> AdFormatType.NATIVE_AD
    }

    private var creativeId: String = ""
    /**
     * Set only by parseAdMarkup from the "id" key; on the encoded-markup path it stays null.
     */
    private var adId: String? = null

    override fun getCreativeId(): String? {
        return adId
    }

    override fun getData(): JSONObject? {
        return data
    }

    /**
     * Does nothing; clearing parsed state is left to release2.
     */
    override fun release() {
    }

    /**
     * Clears only the raw string, the URL and the JSON data. creativeId, adId, dataType and
     * playbackType keep their last values, and since setAdView parses only when ny4.v0(creativeId)
     * holds, a kept creativeId decides whether a later call parses again.
     */
    override fun release2() {
        adMarkupUrl = null
        data = null
        adViewData = null
    }

    override fun setAdView(adView: WeakReference<Any>) {
        // When the weak reference has been cleared, Kotlin's toString on the null value gives
        // "null"; JSONObject("null") then throws, and both attempts below end in their empty catch
        // blocks.
        adViewData = adView.get().toString()
        if (ny4.v0(creativeId)) {
            adViewData?.let {
                try {
                    val jsonObject = JSONObject(it)
                    // optString with a null fallback yields null for a missing key, which routes
                    // parsing to the adunit attempt below.
                    val admarkup = jsonObject.optString("adMarkup", null)?.takeIf { str -> !ny4.v0(str) }

                    if (admarkup != null) {
                        this.parseEncodedMarkup(admarkup)
                        // Returning skips the adunit attempt. parseEncodedMarkup catches its own
                        // errors, so only errors before this point, such as text that is not JSON,
                        // fall to the empty catch and move on to the second format.
                        return
                    }
                } catch (e: Exception) {
                }
                try {
                    val jsonObject = JSONObject(it)
                    // optString gives "" when "adunit" is absent.
                    val adunit = AdUtils.decodeGzipBase64(jsonObject.optString("adunit"))
                    if (adunit != null && !ny4.v0(adunit)) {
                        val jsonObject2 = JSONObject(adunit)
                        jsonObject2.optJSONArray("ads")?.let { ads ->
                            if (ads.length() != 0) {
                                // Only the first entry of "ads" is parsed; any further ads are
                                // ignored.
                                ads.optJSONObject(0)?.let { ad ->
                                    ad.optJSONObject("ad_markup")?.let { markup ->
                                        this.parseAdMarkup(markup)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The whole URL-decoded object becomes data, unlike the other parsers, which build a reduced
     * object.
     */
    fun parseEncodedMarkup(admarkup: String) {
        try {
            // dataType and formatClass change before decoding, so they stay changed even when
            // URL-decoding or JSON parsing below fails and is only reported.
            dataType = AdDataType.JSON
            when (adFormat) {
                AdFormat.INTERSTITIAL -> formatClass = AdFormatType.INTERSTITIAL_AD_JSON_2
                AdFormat.REWARDED -> formatClass = AdFormatType.REWARDED_AD_JSON_2
                else -> {
                }
            }
            val admarkupData = JSONObject(URLDecoder.decode(admarkup, "utf-8"))
            try {
                // The creative id may be stored either as a number or as a string
                val creativeId = JsonUtils2.findValueWithKey(admarkupData,"creativeId") as Number?
                this.creativeId = creativeId?.toString() ?: ""
                this.creativeId = this.creativeId.takeIf { !ny4.v0(it) }
                    ?: (JsonUtils2.findValueWithKey(admarkupData,"creativeId") as String? ?: "")
            } catch (e: Exception) {
                // A string creativeId makes the Number cast above throw ClassCastException, so
                // "abc" is read here as a String and the exception is still reported; a number
                // such as 12345 becomes "12345" inside the try block instead.
                this.creativeId = JsonUtils2.findValueWithKey(admarkupData,"creativeId") as String? ?: ""
                ExceptionReporter.report(e)
            }

            data = admarkupData

            // The cast to JSONObject throws for a videoSource of any other type; the outer catch
            // reports it and playbackType keeps its previous value.
            val videoSource = JsonUtils2.findValueWithKey(admarkupData,"videoSource") as JSONObject?
            var isInVideoSource: AdContentType = AdContentType.NORMAL
            videoSource?.let {
                val keys = it.keys()
                if (keys != null) {
                    for (key in vj4.g(keys)) {
                        val value = it.opt(key)
                        // The first string value that passes ny4.I1 with ".mp4" marks the ad as
                        // VIDEO and ends the scan; non-string values are skipped.
                        if (value is String && ny4.I1(value, ".mp4")) {
                            isInVideoSource = AdContentType.VIDEO
                            break
                        }
                    }
                }

            }
            // Without a videoSource object the result is NORMAL.
            playbackType = isInVideoSource
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Classifies one entry of the unpacked "ads" array and picks one of three parsers; the native
     * and video parsers replace data, while the MRAID path sets only adMarkupUrl and leaves data
     * as it was.
     */
    fun parseAdMarkup(adMarkup: JSONObject) {
        // Both ids default to "" for missing keys, overwriting any earlier value.
        this.creativeId = adMarkup.optString("creative_id", "")
        this.adId = adMarkup.optString("id", "")
        val templateType = adMarkup.optString("template_type", "")
        // Only the exact value "native" selects the template parser; any other or missing
        // template_type is classified by whether a video URL exists.
        if (templateType == "native") {
            playbackType = AdContentType.NORMAL
            dataType = AdDataType.JSON
            parseTemplateSettings(adMarkup)
        } else {
            // optString gives "" for a missing videoUrl, and that empty result makes the
            // ORIGINAL_VIDEO_URL lookup run.
            var videoUrl = adMarkup.optString("videoUrl")
                .takeIf { !ny4.v0(it) }
                ?: JsonUtils2.findValueWithKey(adMarkup,"ORIGINAL_VIDEO_URL") as String?
            if (videoUrl == null || ny4.v0(videoUrl)) {
                playbackType = AdContentType.NORMAL
                dataType = AdDataType.MRAID
                parseMarkupUrl(adMarkup)
            } else {
                playbackType = AdContentType.VIDEO
                parseVideoMarkup(adMarkup, videoUrl)
                dataType = AdDataType.JSON
            }

        }
    }

    /**
     * A non-empty vm_url wins and is stored as is; otherwise the adm value, or adMarkup when adm
     * is empty, is decoded.
     */
    fun parseMarkupUrl(adMarkup: JSONObject) {
        val adMarkupUrl = adMarkup.optString("vm_url", "")
        if (!ny4.v0(adMarkupUrl)) {
            this.adMarkupUrl = adMarkupUrl
            return
        }
        val adMarkupBase64 = adMarkup.optString("adm").takeIf { it.isNotEmpty() }
            ?: adMarkup.optString("adMarkup")
        // With neither field present, adMarkupUrl keeps its previous value.
        if (ny4.v0(adMarkupBase64)) {
            return
        }
        // isCompressed true means gzip plus base64; false or missing means plain base64 decoded as
        // UTF-8.
        val isCompressed = adMarkup.optBoolean("isCompressed", false)
        this.adMarkupUrl =
            if (isCompressed)
                AdUtils.decodeGzipBase64(adMarkupBase64)
            else
                AdUtils.base64DecodeUtf8(adMarkupBase64)
    }

    fun parseVideoMarkup(adMarkup: JSONObject, videoUrl: String) {
        // When neither landingPage nor CTA_BUTTON_URL is found the value is null, and
        // JSONObject.put with null removes the key, so data then has no landingPage entry.
        val landingPage = JsonUtils2.findValueWithKey(adMarkup,"landingPage") as String? ?: JsonUtils2.findValueWithKey(adMarkup,"CTA_BUTTON_URL") as String?
        val iconUrl: String? =
            adMarkup.optString("iconUrl").takeIf { !it.isNullOrEmpty() } ?: adMarkup.optString("icon")
        val trackersArray = JSONArray()
        adMarkup.optJSONArray("trackingUrls")?.let { trackingUrls ->
            for (i in 0 until trackingUrls.length()) {
                // Entries are copied one by one as strings into a fresh array.
                trackersArray.put(trackingUrls.optString(i))
            }
        }
        val description = adMarkup.optString("description")
        // data is replaced by a new object with these five keys; iconUrl is "" rather than null
        // when neither iconUrl nor icon exists, because optString never returns null.
        data = JSONObject().apply {
            put("landingPage", landingPage)
            put("videoUrl", videoUrl)
            put("iconUrl", iconUrl)
            put("description", description)
            put("trackers", trackersArray)
        }
    }


    /**
     * Builds native-style data with fallbacks: the image is the APP_ICON url, then the MAIN_IMAGE
     * url, then vm_url; the landing page is CTA_BUTTON_URL, then the first tpat clickUrl, then the
     * first "download.ctaClick" entry.
     */
    fun parseTemplateSettings(adMarkup: JSONObject) {
        val templateSettings = adMarkup.optJSONObject("template_settings")
        var title = ""
        var description = ""
        var landingPage = ""
        var imageLink = ""
        templateSettings?.let { settings ->
            settings.optJSONObject("normal_replacements")?.let { normalReplacements ->
                title = normalReplacements.optString("APP_NAME", "")
                description = normalReplacements.optString("APP_DESCRIPTION", "")
                landingPage = normalReplacements.optString("CTA_BUTTON_URL", "")
            }
            settings.optJSONObject("cacheable_replacements")?.let { cacheableReplacements ->
                cacheableReplacements.optJSONObject("APP_ICON")?.let { appIcon ->
                    imageLink = appIcon.optString("url", "")
                }
                if (ny4.v0(imageLink)) {
                    cacheableReplacements.optJSONObject("MAIN_IMAGE")?.let { mainImage ->
                        imageLink = mainImage.optString("url", "")
                    }
                }
            }
        }
        if (ny4.v0(imageLink)) {
            imageLink = adMarkup.optString("vm_url", "")
        }

        if (ny4.v0(landingPage)) {
            // tpat is consulted only when normal_replacements gave no usable landing page.
            val tpatObj = adMarkup.optJSONObject("tpat")
            if (tpatObj != null) {
                val clickUrls = tpatObj.optJSONArray("clickUrl")
                if (clickUrls != null && clickUrls.length() > 0) {
                    landingPage = clickUrls.optString(0, "")
                }
                if (ny4.v0(landingPage)) {
                    // "download.ctaClick" is a single literal key inside tpat, not a nested path.
                    val ctaClicks = tpatObj.optJSONArray("download.ctaClick")
                    if (ctaClicks != null && ctaClicks.length() > 0) {
                        landingPage = ctaClicks.optString(0, "")
                    }
                }
            }
        }

        // title, description and landingPage are always written, possibly as empty strings;
        // image_link is added only when ny4.v0(imageLink) does not hold.
        this.data = JSONObject().apply {
            put("landingPage", landingPage)
            put("description", description)
            put("title", title)
            if (!ny4.v0(imageLink)) {
                put("image_link", imageLink)
            }
        }
    }

}
