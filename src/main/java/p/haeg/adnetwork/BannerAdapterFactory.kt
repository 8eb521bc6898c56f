/*
 * Builds the ad wrapper for a banner mediation session. It picks an extractor by whether the
 * session is rendered, stores it on the session and gives it a weak reference to the ad. It then
 * returns a JSON wrapper if the extractor reports JSON data, and a GAM wrapper for any other data
 * type.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BannerAdapterFactory : AdNetworkFactory3 {

    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val extractor = if (adNetworkParams.isRendered) {
            GamBannerAdapter(AdConfigUtils.getAdConfig(adNetworkParams), AdFormat.BANNER, ReflectionIdHolder(ReflectionId.GAM_NATIVE_JSON))
        } else {
            // The !! throws if no wrapper is registered for GAM banners.
            AdViewTracker(AdSdkRegistry.getInstance().getWrapper(AdSdk.GAM, AdFormat.BANNER)!!, AdConfigUtils.getAdConfig(adNetworkParams), AdFormat.BANNER, ReflectionId.GAM_BANNER)
        }
        adNetworkParams.adObject = extractor
        extractor.setAdReference(WeakReference(adNetworkParams.ad))
        val adDataType = extractor.getAdDataType()
        return when (adDataType) {
            AdDataType.JSON -> {
                JsonBannerAd(adNetworkParams)
            }
            else -> {
                GamBannerAd(adNetworkParams)
            }
        }
    }

}
