/*
 * Extracts creative data, a creative id and a content type from a Pangle interstitial or rewarded
 * ad object, using reflective ObjectSearch lookups. extractAdInfo first looks for a JSON string at
 * dataRefId and hands it to parseData. If that yields no JSON, it falls back to loadCreativeUrls,
 * which scans image references for a JSON blob, a creative id and media URLs. Both paths write the
 * shared fields data, parentAdId, creativeType and jsonKeyType, and the overriding getters return
 * those fields.
 */
package p.haeg.adnetwork

import android.webkit.URLUtil
import android.webkit.WebView

import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

import unnamed.ny4

internal class PangleAdData constructor(
        private val pangleConfig: RefPangleConfig,
        private val dataRefId: ReflectionId,
        private val alternativeDataRefId: ReflectionId,
        private val adFormat: AdFormat
) : AdInfoExtractor<Any>() {

    private var data: JSONObject? = null
    private var parentAdId = ""
    private var creativeType = AdContentType.NORMAL

    /**
     * Starts as the plain JSON type for the format. loadCreativeUrls switches it to the _2
     * variant, and applyImageMode switches it to the VAST variant.
     */
    private var jsonKeyType = when (adFormat) {
        AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON
        else -> AdFormatType.REWARDED_AD_JSON
    }

    override fun extractAdInfo(adView: WeakReference<Any>) {
        // Skips WebView objects, and skips extraction once both a creative id and data are
        // present, so repeated calls only retry while something is still missing.
        adView.get()?.also { view ->
            if ((parentAdId.isBlank() || data == null) && view !is WebView) {
                ObjectSearch.findFirst(
                        dataRefId,
                        view, pangleConfig.adDataRef.key, pangleConfig.adDataRef.md
                )?.value?.let { it as String }?.also { parseData(it) }

                // Reached when no string was found or the string was not valid JSON, because
                // parseData sets data only after a successful parse.
                if (data == null) {
                    loadCreativeUrls(view)
                }
            }
        }
    }

    private fun parseData(stringData: String) {
        try {
            JSONObject(stringData).also { adData ->
                data = adData
                // Only the first element of the array under the configured key is read for media
                // fields and the id.
                adData.optJSONArray(pangleConfig.adDataRef.key)?.let { adDataArray ->
                    adDataArray.optJSONObject(0)?.let { mediaData ->
                        applyImageMode(mediaData)
                        fillTargetUrl(mediaData)
                        // The creative-id key is used only when session_params is absent. For a
                        // missing parent_aid, optString returns an empty string, not null, so that
                        // case does not fall through.
                        parentAdId = mediaData
                                .optJSONObject(SESSION_PARAMS_KEY)
                                ?.optString(PARENT_AID_KEY)
                                ?: mediaData.optString(pangleConfig.creativeIdRef.key)
                                ?: ""
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }

    private fun loadCreativeUrls(view: Any) {
        jsonKeyType = when (adFormat) {
            AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_AD_JSON_2
            else -> AdFormatType.REWARDED_AD_JSON_2
        }

        pangleConfig.imagesDataRef.let { imagesDataRef ->
            ObjectSearch.findAllDeep(
                    view,
                    imagesDataRef.key, imagesDataRef.md
            ).forEach { searchResult ->
                searchResult
                        .value
                        ?.let { it as String }
                        ?.takeIf {
                            // Strings that are valid URLs are skipped. Each remaining string is
                            // tried as JSON: the last one that parses becomes data, and failed
                            // parses leave the previous value in place.
                            !URLUtil.isValidUrl(it)
                        }
                        ?.also { dataString ->
                            try {
                                data = JSONObject(dataString)
                            } catch (e: JSONException) {
                            }
                        }
            }

            data?.also { adData ->
                fillTargetUrl(adData)
                var fullScreenCreativeId = ""
                ObjectSearch.findFirst(
                        ReflectionId.PANGLE_JSON_FULL_SCREEN_CREATIVE_ID,
                        view,
                        pangleConfig.creativeIdRef.reg,
                        pangleConfig.creativeIdRef.md
                )?.value
                        ?.let { it as String }
                        ?.also {
                            // getString throws when the id key is missing. The catch then keeps
                            // the earlier parentAdId and leaves fullScreenCreativeId empty.
                            try {
                                val screenIdStringData = JSONObject(it)
                                parentAdId = screenIdStringData.getString(pangleConfig.creativeIdRef.reg)
                                data?.put(pangleConfig.creativeIdRef.reg, parentAdId)
                                fullScreenCreativeId = screenIdStringData.optString(imagesDataRef.reg)
                            } catch (e: Exception) {
                            }
                        }
                // The ".mp4" default applies when the config gives no raw cid value. The same
                // string serves as the search key and as the second argument of the per-cid check.
                val imageExt = imagesDataRef.rawCidRawData ?: ".mp4"
                ViewBinder.collectStrings(
                        ObjectSearch.findFirst(
                                alternativeDataRefId,
                                view,
                                imageExt,
                                imagesDataRef.md
                        )?.rawValue,
                        imagesDataRef.ml
                ).forEach { cid ->
                    val isFullScreenCreativeId = ny4.G1(cid, fullScreenCreativeId)
                    // A cid whose first flag is true is skipped. Any other cid goes to video_url,
                    // which also marks the creative as video, when isVideo is true, and to
                    // image_url otherwise. A later cid overwrites an earlier one under the same
                    // key.
                    val isVideo = ny4.L1(cid, imageExt)
                    if (isVideo && !isFullScreenCreativeId) {
                        data?.put(VIDEO_URL_KEY, cid)
                        creativeType = AdContentType.VIDEO
                    } else if (!isVideo && !isFullScreenCreativeId) {
                        data?.put(IMAGE_URL_KEY, cid)
                    }
                }
            }
        }
    }

    override fun getCreativeType(): AdContentType = creativeType

    override fun getCreativeId(): String? = parentAdId

    override fun getJsonKeyType(): AdFormatType? {
        return jsonKeyType
    }

    /**
     * Only data is cleared; parentAdId, creativeType and jsonKeyType keep their values, and a
     * later extractAdInfo call retries extraction.
     */
    override fun clearData() {
        data = null
    }

    override fun getData(): JSONObject? {
        return data
    }

    // Nothing to release here.
    override fun release() {}

    /**
     * Reads image_mode, which is 0 when absent. If SdkVersionProvider classifies that value as
     * video, it marks the creative as video and switches to the format's VAST key type.
     */
    private fun applyImageMode(data: JSONObject) {
        val isVideo = SdkVersionProvider.isVideoImageMode(data.optInt(IMAGE_MODE))
        if (isVideo) {
            creativeType = AdContentType.VIDEO
            jsonKeyType = when (adFormat) {
                AdFormat.INTERSTITIAL -> AdFormatType.INTERSTITIAL_VAST
                else -> AdFormatType.REWARDED_AD_VAST
            }
        }
    }

    /**
     * When target_url is absent or blank and an app object exists, copies the app's download_url
     * into target_url, changing the given JSON in place.
     */
    private fun fillTargetUrl(data: JSONObject) {
        val targetUrl = data.optString(TARGET_URL_KEY)
        val missingTargetUrl = targetUrl.isNullOrBlank()
        if (missingTargetUrl) {
            data.optJSONObject(APP_KEY)
                    ?.optString(DOWNLOAD_URL_KEY)
                    ?.also {
                        data.put(TARGET_URL_KEY, it)
                    }
        }
    }

    companion object {
        const val SESSION_PARAMS_KEY = "session_params"
        const val PARENT_AID_KEY = "parent_aid"
        const val VIDEO_URL_KEY = "video_url"
        const val IMAGE_URL_KEY = "image_url"
        const val TARGET_URL_KEY = "target_url"
        const val APP_KEY = "app"
        const val DOWNLOAD_URL_KEY = "download_url"
        const val IMAGE_MODE = "image_mode"
    }
}
