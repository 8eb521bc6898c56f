/*
 * Pulls creative details out of a loaded Vungle ad for one ad format. setAdView does all the work:
 * it reads the creative ID and gets the internal ad payload through ReflectionHelper. It then
 * sorts the creative into video, native or MRAID and fills the JSON data, the HTML and the data
 * type to match. The getters return these cached fields, and release2 drops the payload, HTML and
 * JSON.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.AdInternal
import com.vungle.ads.internal.model.AdPayload
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

class VungleAdData(val format: AdFormat) : AdInfoExtractor<Any?>() {
    /**
     * Also acts as the guard: once it is non-blank, setAdView does nothing.
     */
    private var creativeId = ""
    private var html: String? = null
    private var unitId: String? = null
    private var dataType = AdDataType.UNKNOWN
    private var creativeType = AdContentType.UNKNOWN
    private var data: JSONObject? = null
    private var adPayload: AdPayload? = null


    override fun setAdView(adView: WeakReference<Any?>) {
        // Runs only while no creative ID is stored, the BaseAd class exists and the weak reference
        // still holds an object. An object that is not a BaseAd leaves the ID blank, so a later
        // call tries again.
        if (creativeId.isBlank() && AdUtils.isClassAvailable("com.vungle.ads.BaseAd") && adView.get() != null) {
            try {
                val baseAd = adView.get() as? BaseAd
                creativeId = baseAd?.creativeId ?: ""
                // If AdInternal is absent, adPayload keeps its earlier value, and unitId and the
                // content stay unresolved.
                if (AdUtils.isClassAvailable("com.vungle.ads.internal.AdInternal")) {
                    val adInternal = ReflectionHelper.findObject(
                        ReflectionId.VUNGLE_INTERNAL_AD_OBJECT,
                        AdInternal::class.java,
                        baseAd,
                        1
                    )
                    adPayload = adInternal?.advertisement
                }

                unitId = adPayload?.adUnit()?.id

                // ORIGINAL_VIDEO_URL wins and MAIN_STREAM is the fallback, with blank values
                // treated as missing.
                val videoUrl = (adPayload?.adUnit()?.templateSettings?.normalReplacements?.get("ORIGINAL_VIDEO_URL") as String?)
                    .takeIf { !it.isNullOrBlank() }
                    ?: (adPayload?.adUnit()?.templateSettings?.normalReplacements?.get("MAIN_STREAM") as String?).takeIf { !it.isNullOrBlank() }

                // For example, a blank ORIGINAL_VIDEO_URL with a non-blank MAIN_STREAM still makes
                // the creative VIDEO.
                creativeType = if (videoUrl != null) AdContentType.VIDEO else AdContentType.NORMAL
                if (creativeType == AdContentType.VIDEO) {
                    parseVideoData(adPayload, videoUrl)
                    dataType = AdDataType.JSON
                    // Full-screen video stops here with the video JSON. Other formats continue, so
                    // native parsing can replace that data, or the type can become MRAID.
                    if (format.isFullScreenFormat) return
                }

                val isNativeAd = AdUtils.isClassAvailable("com.vungle.ads.NativeAd") && adView.get() is NativeAd
                val isNativeFormat = format == AdFormat.NATIVE

                // An ad is treated as native when either the format is NATIVE or the object is a
                // NativeAd. If the format is NATIVE but the object is not a NativeAd, data is left
                // as it was.
                if (isNativeFormat || isNativeAd) {
                    dataType = AdDataType.JSON
                    parseNativeAd(adView.get(), adPayload)
                    return
                }

                // Anything else is MRAID, and its HTML is decoded from the payload.
                dataType = AdDataType.MRAID
                loadHtmlContent(adPayload)
            } catch (e: Exception) {
                // Exceptions are logged and not rethrown, and fields set before the failure keep
                // their values.
                ErrorLogger.log(e)
            }
        }
    }

    override fun getAdDataType(): AdDataType {
        return dataType
    }

    override fun getAdState(): AdContentType {
        return creativeType
    }

    override fun getAdKey(): String {
        return creativeId
    }

    /**
     * A banner maps to NATIVE_AD only when its data is JSON, meaning video or native. Formats not
     * listed give null.
     */
    override fun getCreativeRef(): AdFormatType? {
        return when (format) {
            AdFormat.BANNER -> {
                if (dataType == AdDataType.JSON) AdFormatType.NATIVE_AD else null
            }
            AdFormat.NATIVE -> AdFormatType.NATIVE_AD
            AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdFormatType.REWARDED_AD_JSON
            else -> null
        }
    }

    /**
     * Returns the ad unit ID; the creative ID is served by getAdKey.
     */
    override fun getCreativeId(): String? {
        return unitId
    }

    /**
     * Returns the decoded HTML, which is filled only for MRAID creatives.
     */
    override fun getAdUnitName(): String? {
        return html
    }

    override fun release() {
        //no-op
    }

    /**
     * creativeId is kept, so setAdView stays a no-op after this and the content is not rebuilt.
     */
    override fun release2() {
        html = null
        data = null
        adPayload = null
    }

    override fun getData(): JSONObject? {
        return data
    }

    fun isVideo() : Boolean {
        return creativeType == AdContentType.VIDEO
    }

    private fun parseVideoData(adPayload: AdPayload?, videoUrl: String?) {
        val adUnit = adPayload?.adUnit() ?: return
        // The landing page is CTA_BUTTON_URL, else the non-blank deeplinkUrl, else a Play Store
        // URL built from APP_STORE_ID, which may itself be null.
        val landingPageUrl = (adUnit.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL") as String?)
            .takeIf { !it.isNullOrBlank() }
            ?: adUnit.deeplinkUrl.takeIf { !it.isNullOrBlank() }
            ?: adUnit.templateSettings?.normalReplacements?.get("APP_STORE_ID").let { adId -> AdUtils2.buildPlayStoreUrl(adId as String?) }

        // APP_ICON is preferred and EC_IMAGE is the fallback.
        val iconUrl = (adUnit.templateSettings?.cacheableReplacements?.get("APP_ICON") as AdPayload.CacheableReplacement?)?.url
            ?: (adUnit.templateSettings?.cacheableReplacements?.get("EC_IMAGE") as AdPayload.CacheableReplacement?)?.url

        val trackersArray = JSONArray().apply {
            // Every tpat tracker list is flattened into one array, in map order.
            adUnit.tpat?.values?.flatten()?.forEach { put(it) }
        }

        val description = adUnit.templateSettings?.normalReplacements?.get("APP_LONG_DESCRIPTION") as String?


        this@VungleAdData.data = JSONObject().apply {
            // org.json removes a key whose value is null, so missing values are absent from the
            // JSON rather than stored as null.
            put("landingPage", landingPageUrl)
            put("videoUrl", videoUrl)
            put("iconUrl", iconUrl)
            put("description", description)
            put("trackers", trackersArray)
        }
    }

    private fun loadHtmlContent(adPayload: AdPayload?) {
        if (adPayload == null) return

        // When EC_HTML_COMPRESS is "true" in any letter case, EC_HTML is gzip-decoded from base64
        // and ADM_HTML is ignored.
        val isCompressed = adPayload.getMRAIDArgsInMap()["EC_HTML_COMPRESS"].equals("true", ignoreCase = true)
        if (isCompressed) {
            html = AdUtils.decodeGzipBase64(adPayload.getMRAIDArgsInMap()["EC_HTML"] as String?)
            return
        }

        // Otherwise ADM_HTML is base64-decoded as UTF-8, and a blank value leaves html null.
        val adm = adPayload.getMRAIDArgsInMap()["ADM_HTML"] as String?
        if (!adm.isNullOrBlank()) {
            html = AdUtils.base64DecodeUtf8(adm)
        }
    }

    private fun parseNativeAd(ad: Any?, adPayload: AdPayload?) {
        val adUnit = adPayload?.adUnit()
        val iconImageUrl = (adUnit?.templateSettings?.cacheableReplacements?.get("APP_ICON") as AdPayload.CacheableReplacement?)?.url
        val nativeAd = ad as? NativeAd
        // When the object is not a NativeAd, data is left unchanged.
        nativeAd?.let {
            this@VungleAdData.data = JSONObject().apply {
                // Unlike the video path, there is no Play Store fallback, so the landing page can
                // be null.
                val landingPageUrl = (adUnit?.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL") as String?)
                    .takeIf { !it.isNullOrBlank() }
                    ?: adUnit?.deeplinkUrl

                put("landingPage", landingPageUrl)
                put("description", it.adBodyText)
                put("title", it.adTitle)
                // image_link is added only when an icon URL exists.
                if (iconImageUrl != null) {
                    put("image_link", iconImageUrl)
                }
            }
        }
    }
}
