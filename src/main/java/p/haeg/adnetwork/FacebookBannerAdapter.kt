/*
 * Extracts Facebook banner ad data as JSON for a mediation SDK. The Facebook banner config is
 * loaded from the registry on creation and again on release. setAdView uses the config's details
 * to read a JSON object out of the ad view, and the getters read single fields from it until
 * release2 clears it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class FacebookBannerAdapter(private val mediationSdk: AdSdk) : AdInfoExtractor<Any>() {

    private var facebookBannerCache: FacebookBannerConfig? = null
    private var bannerData: JSONObject? = null

    init {
        loadFacebookBanner()
    }

    override fun setAdView(adView: WeakReference<Any>) {
        // Nothing is read until the config is loaded; a cleared weak reference passes null to the
        // reader.
        facebookBannerCache?.let { facebookBanner ->
            bannerData = JsonFieldReader.readJsonField(
                osName = ReflectionKey.FACEBOOK_BANNER_JSON,
                obj = adView.get(),
                md = facebookBanner.bannerDetails().me,
                obfuscation = facebookBanner.bannerDetails().keys,
                actualMd = facebookBanner.bannerDetails().getActualMd(mediationSdk, AdFormat.BANNER)
            )
        }
    }

    override fun release() {
        loadFacebookBanner()
    }

    override fun getAdDataType(): AdDataType {
        return AdDataType.MRAID
    }

    override fun getAdState(): AdContentType {
        return AdContentType.HTML
    }

    override fun getAdKey(): String {
        // optString gives an empty string for a missing key, so these getters return null only
        // when no data has been read.
        return bannerData?.optString("ct") ?: ""
    }

    override fun getCreativeId(): String? {
        return bannerData?.optString("request_id")
    }

    override fun getAdUnitName(): String? {
        return bannerData?.optString("markup")
    }

    override fun release2() {
        bannerData = null
    }

    override fun getData(): JSONObject? {
        return bannerData
    }

    private fun loadFacebookBanner() {
        facebookBannerCache =
            (AdSdkRegistry.getInstance().getConfig(AdSdk.FACEBOOK, AdFormat.BANNER) as FacebookBannerConfig)
    }
}
