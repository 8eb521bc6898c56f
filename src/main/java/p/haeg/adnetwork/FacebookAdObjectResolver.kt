/*
 * Resolves the Facebook Audience Network object behind a mediated ad. AdMob and GAM go through a
 * banner lookup, MAX through a native lookup, and other SDKs get params.adObject unchanged. The md
 * hints come from the FACEBOOK banner data in AdSdkRegistry; bannerAdapter casts that data on
 * every access, so missing or differently typed data throws at that point. The native path keeps
 * its state in params: getAdView and processStrongAd each check isRendered, and getNativeAdObject
 * sets rendered once an AdView is found.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.facebook.ads.AdView
import com.facebook.ads.NativeAd

internal class FacebookAdObjectResolver(
    adNetworkParams: AdNetworkParams
) : AdObjectResolverBase() {

    override val params: AdNetworkParams = adNetworkParams

    private val bannerAdapter: FacebookBannerAdapter
        get() = AdSdkRegistry.getInstance().getData(
            adSdk = AdSdk.FACEBOOK,
            format = AdFormat.BANNER
        ) as FacebookBannerAdapter

    override fun getAdObject(): Any? =
        when (params.mediatorExtraData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM -> prepareBanner()
            AdSdk.MAX -> getNativeAdObject()
            else -> params.adObject
        }

    override fun getAdNetworkView(): Nothing? = null

    override fun createAdapter(): AdNetworkAdapter2? =
        RewardedAdapterFactory2().createAdapter(params)

    /**
     * Searches only while the ad is not marked rendered. An AdView that already contains a WebView
     * is dropped, giving null.
     */
    fun getAdView() = JsonUtils2.runCatching {
        if (
            !params.isRendered &&
            AdUtils.isClassAvailable("com.facebook.ads.AdView")
        )
            (ReflectionHelper.findObject(
                id = ReflectionId.FACEBOOK_NATIVE_OBJECT,
                adObject = AdView::class.java,
                adCreatedObject = params.adObject,
                md = bannerAdapter.getNativeDetails().getMd() ?: 2
            ) as AdView?)?.takeIf {
                WebViewUtils.findWebView(it) == null
            }
        else null
    }

    /**
     * When the AdView class exists, the lookup runs only for its side effects; its result is not
     * used, and the value of also is params.adObject itself.
     */
    private fun prepareBanner() =
        JsonUtils2.runCatching {
            if (
                AdUtils.isClassAvailable(
                    "com.facebook.ads.AdView"
                )
            ) {
                AdView::class.java.let {
                    params.adObject.also { adCreatedObject ->
                        ReflectionHelper.findObject(
                            id = ReflectionId.FACEBOOK_BANNER_ADMOB_VIEW,
                            adObject = it,
                            adCreatedObject = adCreatedObject,
                            md = bannerAdapter.getBannerDetails().getMd()
                        )
                    }
                }
            }
        }

    /**
     * Unwraps params.adObject in place first, so every later lookup uses the unwrapped object. If
     * no AdView is found, it falls back to processStrongAd.
     */
    private fun getNativeAdObject() = JsonUtils2.runCatching {
        params.adObject = AdObjectHelper.unwrap(params.adObject)
        getAdView()?.let { adView ->
            params.rendered = true
            adView
        } ?: processStrongAd()
    }

    /**
     * Looks for a NativeAd inside params.adObject only after rendered has been set; otherwise it
     * returns the ad object as is.
     */
    private fun processStrongAd(): Any? {
        if (
            params.isRendered &&
            AdUtils.isClassAvailable(
                "com.facebook.ads.NativeAd"
            )
        ) {
            return ReflectionHelper.findObject(
                id = ReflectionId.FACEBOOK_NATIVE_OBJECT,
                adObject = NativeAd::class.java,
                adCreatedObject = params.adObject,
                md = bannerAdapter.getNativeDetails().getMd() ?: 2
            )
        }
        return params.adObject
    }

}
