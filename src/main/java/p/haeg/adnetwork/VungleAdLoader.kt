/*
 * Finds a Vungle BaseAd inside an arbitrary ad object by reflection, using the search depth from
 * the registered Vungle config for the given format.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

object VungleAdLoader {

    fun loadBaseAd(adObject: Any?, adFormat: AdFormat, reflectionId: ReflectionId): BaseAd? {
        if (AdUtils.isClassAvailable("com.vungle.ads.BaseAd")) {
            val baseAdClass = BaseAd::class.java
            return ReflectionHelper.findObject(
                reflectionId,
                baseAdClass,
                adObject,
                getAdHolder(adFormat)?.objConfig?.md ?: 0
            )
        } else {
            return null
        }
    }

    /**
     * The safe cast returns null when the registered config is not an AdNetworkConfig.
     */
    fun getAdHolder(adFormat: AdFormat): AdNetworkConfig? {
        return AdSdkRegistry.getInstance().getAdNetworkConfig(
            adSdk = AdSdk.VUNGLE,
            adFormat = adFormat
        ) as? AdNetworkConfig
    }
}
