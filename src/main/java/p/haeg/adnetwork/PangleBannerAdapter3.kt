/*
 * Gathers a Pangle banner's creative JSON and creative id by reflection, driven by the Pangle
 * banner config taken from AdSdkRegistry. setAdView tries three sources in order: direct data
 * extraction, decryption of the AdSlot bid payload, then an alternative data path. It then adds a
 * target URL, marks video creatives and stores the creative id as the ad key. The results sit in
 * mutable fields that the getters read back. releaseResources drops the JSON and loader, and
 * onDestroy reloads the config.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.component.embedapplog.PangleEncryptManager
import com.bytedance.sdk.openadsdk.AdSlot
import org.json.JSONObject
import java.lang.ref.WeakReference
import unnamed.bo0

@Suppress("DEPRECATION")
internal class PangleBannerAdapter(val scope: bo0) : AdAdapterBase<Any>(){

    /**
     * Assigned by loadConfig in init; every extraction path reads it.
     */
    private lateinit var config: BannerConfig
    private var loader: AdLoader<*>? = null

    /**
     * Initializers run in declaration order, so config is loaded before the fields declared below
     * get their defaults.
     */
    init {
        loadConfig()
    }

    private var dynamicUrl = ""
    private var creativeJson: JSONObject? = null
    private var adType = AdFormatType.NATIVE_BANNER_AD
    private var mediaType = AdContentType.NORMAL

    override fun setAdView(adViewRef: WeakReference<Any>) {
        val adView = adViewRef.get()

        // Work runs only while the creative id is blank or the JSON is missing, so a call after
        // full success is a no-op.
        if (!(dynamicUrl.isBlank() || creativeJson == null)) {
            return
        }
        // WebView ad views are skipped entirely.
        if (adView !is WebView)
            adView?.let { ac ->
                creativeJson = fetchDataFromView(ac)
                if (creativeJson == null) creativeJson = fetchEncryptedData(ac)
                extractTargetUrl()
                // Only the nested creative object carries image_mode on this path.
                parseCreative(creativeJson?.optJSONObject("creative"))

                // The alternative data is parsed at its top level, not under a creative key.
                if (creativeJson == null) {
                    applyAlternativeData(ac)
                }

                // A missing creative id becomes an empty key, and the blank key lets a later
                // setAdView call retry.
                val creativeId = PangleReflection.extractJson(
                    ReflectionId.PANGLE_JSON_BANNER_CREATIVE_ID,ac, config.getCreativeIdConfig().me,config.getCreativeIdConfig().keys,
                    config.getCreativeIdConfig().md)?.optString(config.getCreativeIdConfig().value, "") ?: ""

                dynamicUrl = creativeId
                return
            }
    }

    private fun applyAlternativeData(adView: Any?) {
        creativeJson = PangleReflection.extractJson(
            ReflectionId.PANGLE_JSON_BANNER_DATA_ALTERNATIVE,adView, 
            config.getAlternativeDataConfig().me, config.getAlternativeDataConfig().keys, config.getAlternativeDataConfig().md)
        parseCreative(creativeJson)
    }

    private fun fetchDataFromView(adView: Any?): JSONObject? {
        return PangleReflection.extractJson(
            ReflectionId.PANGLE_JSON_BANNER_DATA,adView, 
            config.getDataConfig().me, config.getDataConfig().keys, 
            config.getDataConfig().md)
    }

    private fun fetchEncryptedData(ac: Any?): JSONObject? =
        TryCatch.tryCatchInternal{
            if (!AdUtils.isClassAvailable("com.bytedance.sdk.openadsdk.AdSlot")) return@tryCatchInternal null
            if (!AdUtils.isClassAvailable("com.bytedance.sdk.component.embedapplog.PangleEncryptManager")) return@tryCatchInternal null

            val adSlot = ReflectionHelper.findFieldOfType(
                AdSlot::class.java,
                ac,
                0) as AdSlot?
            val bidString = adSlot?.bidAdm
            if (bidString.isNullOrBlank()) return@tryCatchInternal null

            // The bid markup is parsed as JSON, and its message field is decrypted with Pangle's
            // own PangleEncryptManager.
            val bidJson = JSONObject(bidString)
            val encryptedContent = bidJson.optString("message")

            val decryptedJson = PangleEncryptManager.decryptType4(encryptedContent)
            val decryptedData = decryptedJson.second as String

            if (decryptedData.isBlank()) return@tryCatchInternal null

            val dataJson = JSONObject(decryptedData)
            // Only the first entry of the configured array is used. It is wrapped under creative
            // so it has the same shape as the direct path.
            val ad = dataJson.optJSONArray(config.getEncryptedDataConfig().key)?.optJSONObject(0) ?: return@tryCatchInternal null

            JSONObject().apply { put("creative", ad) }
        }


    /**
     * Copies the creative's target URL, or else the app's download URL, into the response JSON.
     */
    private fun extractTargetUrl(): Any? =
        TryCatch.tryCatchInternal {
            // dynamic_creative holds a JSON string. If it has a non-blank target_url, that value
            // is copied into the top-level JSON; otherwise the app's download_url is copied under
            // the same key.
            val json = creativeJson ?: return@tryCatchInternal null
            val creative = json.optJSONObject("creative") ?: return@tryCatchInternal null
            val dynamicCreative = creative.optString("dynamic_creative") ?: return@tryCatchInternal null
            val dynamicUrlJson = JSONObject(dynamicCreative)
            val targetUrl = dynamicUrlJson.optString("target_url")
            if (targetUrl != null && !targetUrl.isBlank()) {
                return@tryCatchInternal json.put("target_url", targetUrl)
            }
            val downloadUrl = (TryCatch.findObjectWithKey(json, "app") as JSONObject?)
                ?.optString("download_url") ?: return@tryCatchInternal null
            json.put("target_url", downloadUrl)
            downloadUrl
        }

    override fun getAdKey(): String = dynamicUrl

    override fun getAdState(): AdFormatType = adType

    /**
     * dynamicUrl is kept, so getAdKey still answers after release.
     */
    override fun releaseResources() {
        loader?.stop()
        loader = null
        creativeJson = null
    }

    override fun getData(): JSONObject? = creativeJson

    override fun getMediaType(): AdContentType = mediaType

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance()
            .getConfig(
                AdSdk.PANGLE,
                AdFormat.BANNER
            ) as BannerConfig
    }

    private fun parseCreative(jsonData: JSONObject?) = TryCatch.tryCatchInternal {
        // A missing creative gives -1. The media type is only ever raised to video here, never
        // reset to normal.
        val imageMode = jsonData?.optInt("image_mode") ?: -1
        if (PlaybackHelper.isVideoAd(imageMode)) {
            mediaType = AdContentType.VIDEO
            adType = AdFormatType.UNIFIED_NATIVE_AD_WITH_VIDEO
        }
    }

    /**
     * The config is reloaded rather than cleared, so a destroyed instance can still run setAdView.
     */
    override fun onDestroy() {
        loadConfig()
    }
}
