/*
 * Returns the AppLovin banner view behind a mediated session. For MAX it looks up an
 * AppLovinAdView through ReflectionHelper using the AppLovin banner config; other mediators get
 * adObject as is.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.applovin.adview.AppLovinAdView

internal class AppLovinBannerAdapter(
    override val params:MediationAdSession
) : AdLoadResult() {

    override fun getNullAd() = null

    override fun createAdapterFactory() =
        AppLovinBannerAd(params)

    override fun getAdByAdSdk(): Any? {
        return when (params.mediatorExtraData.sdk) {
            AdSdk.MAX -> getAppLovinBannerObject()
            else -> params.adObject
        }
    }

    private fun getAppLovinBannerObject(): Any? {
        // Unlike the other branch, this returns null rather than adObject when the AppLovin view
        // class is absent.
        if (!AdUtils.isClassAvailable("com.applovin.adview.AppLovinAdView")) return null
        // This is a hard cast, so a missing or differently typed config throws here.
        val config = AdSdkRegistry.getInstance().getConfig(
            AdSdk.APPLOVIN, AdFormat.BANNER
        ) as AppLovinBannerConfig
        return ReflectionHelper.getObject(ReflectionId.APPLOVIN_BANNER_OBJECT, AppLovinAdView::class.java, params.adObject, config.getAdViewDetails().getMd())
    }

}
