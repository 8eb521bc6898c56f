/*
 * Finds the Chartboost banner behind a mediated session. Under AdMob mediation it searches
 * adObject for a Banner, under GAM it searches adObject for a FrameLayout, and other mediators get
 * adObject back. Each search takes its details from the Chartboost banner config.
 */
package p.haeg.adnetwork

import android.widget.FrameLayout
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.chartboost.sdk.ads.Banner
import unnamed.v6

internal class ChartboostBannerAdapter(
    override val params: MediationAdSession
) : AdLoadResult() {

    override fun getNullAd() = null

    override fun createAdapterFactory() =
        ChartboostBannerAd2(params)

    override fun getAdByAdSdk(): Any? = with(params) {
        when (mediatorExtraData.sdk) {
            AdSdk.ADMOB -> getBannerAd()
            AdSdk.GAM -> getFrameLayoutAd()
            else -> adObject
        }
    }

    private fun getBannerAd(): Any? {
        if (AdUtils.isClassAvailable("com.chartboost.sdk.ads.Banner")) {

            // If no Banner is found directly in adObject, a second search runs inside the object
            // that ReflectionHelper.getObject extracts from adObject using the AdMob data details.
            return ReflectionHelper.findObject(
                Banner::class.java,
                params.adObject,
                getChartboostConfig().getBannerDetails().getMd()
            ) ?: ReflectionHelper.findObject(Banner::class.java,
                ReflectionHelper.getObject(
                    ReflectionId.CHARTBOOST_BANNER_ADMOB_DATA_OBJ,
                    v6::class.java, params.adObject,
                    getChartboostConfig().getAdMobDataDetails().getMd()
                ),
                getChartboostConfig().getAdMobBannerDetails().getMd()
            )
        }
        // Returns null, not adObject, when the Chartboost Banner class is absent.
        return null
    }

    private fun getFrameLayoutAd(): Any? {
        return ReflectionHelper.findObject(
            FrameLayout::class.java,
            params.adObject,
            getChartboostConfig().getFrameLayoutDetails().getMd()
        )
    }

    /**
     * This is a hard cast, so a missing or differently typed config throws. The config is fetched
     * from the registry again on every call.
     */
    private fun getChartboostConfig(): ChartboostBannerConfig {
        return AdSdkRegistry.getInstance().getConfig(
            AdSdk.CHARTBOOST, AdFormat.BANNER
        ) as ChartboostBannerConfig
    }

}
