/*
 * Pulls creative details out of a Pangle native ad by reflective search, guided by a native config
 * taken from the SDK registry. setAdView finds a JSON object on the ad's native data and reads a
 * creative id and a click id from it. If a click id exists, it resolves a landing page and an
 * image or video link and stores them, with the description, in currentData. getData and getAdKey
 * expose those results. release reloads the config, while release2 drops both the config and the
 * collected data.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject
import java.lang.ref.WeakReference

class PangleNativeAd(private val adObject: Any?) : AdInfoExtractor<Any>() {

    private var currentData: JSONObject? = null

    private var config: NativeAdConfig2? = null

    /**
     * Set in setAdView before the click-id check, so it can be filled even when currentData is
     * not.
     */
    private var creativeId = ""

    init {
        loadPangleConfig()
    }

    private fun findVideoUrl(pangleAdData: PAGNativeAd): String {
        val nativeAdData = pangleAdData.nativeAdData
        val searchKey = config?.videoData?.key.orEmpty()
        // Searches the native data for the configured key and collects strings from the hit up to
        // the configured depth. It keeps the first string where the configured regex finds a
        // match; with no regex, every candidate is rejected.
        findFirst(nativeAdData, searchKey, config?.videoData?.md)?.rawValue
            ?.let { collectValues<String>(it, config?.videoData?.ml) }
            ?.firstOrNull { value ->
                config?.videoData?.reg?.let { Regex(it).findAll(value).toList().isNotEmpty() } ?: false
            }?.let {
                return it
            }

        // Fall back to the first .mp4 link found on the ad
        return collectValues<String>(pangleAdData, 2).firstOrNull { it.endsWith(".mp4") } ?: ""
    }

    override fun release() {
        loadPangleConfig()
    }

    override fun getAdState(): AdContentType {
        return AdContentType.UNKNOWN
    }

    override fun getAdKey(): String {
        return creativeId
    }

    override fun release2() {
        currentData = null
        config = null
    }

    override fun getData(): JSONObject? {
        return currentData
    }

    override fun getCreativeRef(): Void? {
        return null
    }

    private fun loadPangleConfig() {
        // Called from init and release, so config is set before setAdView runs unless release2 has
        // cleared it. In that case every config lookup falls back to null.
        this.config = AdSdkRegistry.getInstance().getAdapter(AdSdk.PANGLE, AdFormat.NATIVE) as NativeAdConfig2
    }

    /**
     * Tries a Play Store value first. It searches the ad to depth 4 for a value containing the
     * store host. If none is usable, it searches the native data for hits tied to the click id,
     * with a minimum length one above the click id's length (for example 11 for a 10-character
     * id).
     */
    private fun getLandingPageUrl(pagNativeAd: PAGNativeAd, clickId: String): String? {
        findFirstInfo(
            ReflectionHelper.ReflectionId.PANGLE_NATIVE_GOOGLE_PLAY,
            pagNativeAd,
            "play.google.com",
            4
        )?.let {
            // An empty or null store value skips straight to the click-id search.
            if (it.value.isNullOrEmpty().not()) {
                it.value?.let { value ->
                    return if (value.startsWith("{")) {
                        val jsonObject = JSONObject(value)
                        val creatives = jsonObject.optJSONArray("creatives")
                        // Uses the first entry of creatives when that array exists, and otherwise
                        // the root object. A missing app object yields null.
                        val creativeObj = creatives?.optJSONObject(0) ?: jsonObject
                        creativeObj.optJSONObject("app")?.optString("download_url")
                    } else value
                }
            }
        }
        val result = findAll(
            ReflectionHelper.ReflectionId.PANGLE_NATIVE_LANDING_PAGE,
            pagNativeAd.nativeAdData,
            clickId,
            minFailLength = clickId.length + 1,
            methodId = config?.landingPage?.md
        ).filter {
            // Keeps only string hits that do not look like JSON, so the first plain string becomes
            // the landing page.
            it.value is String && !(it.value as String).startsWith("{")
        }
        return if (result.isNotEmpty()) {
            result.first().value as? String
        } else null
    }

    private fun fillCreativeJson(landingPage: String?, pangleAdData: PAGNativeAd) {
        // Image ads record the icon URL under image_link. Every other media type goes through
        // findVideoUrl and is stored under video_link.
        val adContent = if (pangleAdData.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage)
            "image_link" to pangleAdData.nativeAdData.icon.imageUrl
        else
            "video_link" to findVideoUrl(pangleAdData)

        currentData = JSONObject().apply {
            // org.json drops the key when the value is null, so a missing landing page leaves no
            // landingPage entry.
            put("landingPage", landingPage)
            put(adContent.first, adContent.second)
            put("creativeId", creativeId)
            put("description", pangleAdData.nativeAdData.description)
        }
    }

    override fun setAdView(adView: WeakReference<Any>) {
        // The guard stops the PAGNativeAd cast below from running when the Pangle SDK is not on
        // the classpath.
        if (isClassAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) {
            (adObject as? PAGNativeAd)?.let { pagNativeAd ->
                val nativeAdData = pagNativeAd.nativeAdData
                // Looks for a JSON object in the native data whose keys contain the configured
                // part and include the configured required keys.
                val jsonObject = findObject(
                    ReflectionHelper.ReflectionId.H4,
                    nativeAdData,
                    keyPartToSearch = config?.jsonData?.me,
                    requiredKeys = config?.jsonData?.keys,
                    methodId = config?.jsonData?.md
                )
                jsonObject?.let {
                    creativeId = it.optString(config?.jsonData?.value, "")
                    val clickId = jsonObject.optString(config?.landingPage?.key)
                    // Without a click id no landing page can be looked up, so currentData keeps
                    // its previous value.
                    if (clickId.isNullOrEmpty()) {
                        return
                    }
                    fillCreativeJson(getLandingPageUrl(pagNativeAd, clickId), pagNativeAd)
                }
            }
        }
    }

}
