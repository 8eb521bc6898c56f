/*
 * Provides the banner view for one set of ad network params. It builds its loader from those
 * params and resolves the banner object according to the mediation SDK: for MAX, AdMob and GAM it
 * unwraps the object through VungleAdLoader, and for any other SDK it uses the object as given.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BannerViewProvider(private val adNetworkParams: AdNetworkParams) : BaseAdViewProvider() {

    override fun createAdListener(): Void? = null

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams


    override fun createLoader(): AdLoader {
        return AdAdapterFactory2().createAdapter(getAdNetworkParams())
    }

    override fun resolveBannerView(): Any? {
        when (getAdNetworkParams().adInfo().mediationSdk()) {
            AdSdk.MAX, AdSdk.ADMOB -> {
                return VungleAdLoader.loadBaseAd(
                    getAdNetworkParams().adObject(),
                    AdFormat.BANNER,
                    ReflectionId.VUNGLE_BANNER_OBJECT
                )
            }

            AdSdk.GAM -> {
                return VungleAdLoader.loadBaseAd(
                    getAdNetworkParams().adObject(),
                    AdFormat.BANNER,
                    ReflectionId.VUNGLE_BANNER_OBJECT
                )
            }

            else -> {
                // For any other mediation SDK the ad object is returned as-is, with no reflective
                // lookup.
                return getAdNetworkParams().adObject()
            }
        }
    }

}
