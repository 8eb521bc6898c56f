/*
 * Chooses which object stands for a Chartboost rewarded ad, depending on the mediation SDK in the
 * params. For MAX it first records whether a bid response exists for the ad view. The ad view is
 * then resolved with the config's scan depth.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class ChartboostAdapter(
    override val adNetworkParams: AdNetworkParams
) : AdSourceResolver() {

    override fun createAdapter(): AdNetworkAdapter {
        return ChartboostAdFactory().create(adNetworkParams)
    }

    override fun resolveAdSource(): Any? {
        // ADMOB, GAM, ADMOST and GRAVITE fall through to the resolver at the end. MAX goes through
        // resolveDirectAd. Any other SDK returns the raw ad view unresolved.
        when (adNetworkParams.getMediationConfig().getMediationSdk()) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST,
            AdSdk.GRAVITE
                -> Unit

            AdSdk.MAX
                -> return resolveDirectAd()

            else
            -> return adNetworkParams.getAdView()
        }
        return AdViewResolver.resolve(adNetworkParams.getAdView(), findChartboostAd()?.getAdConfigDetails()?.getMd())
    }

    override fun getNoAd(): Nothing? = null

    fun resolveDirectAd(): Any? {
        // Both branches write the flag and the response, so a missing bid response also clears one
        // stored by an earlier call.
        BidResponseStore.instance.getBidResponse(adNetworkParams.getAdView())?.let { requestData ->
            adNetworkParams.setHasBidResponse(true)
            adNetworkParams.setBidResponse(requestData)
        } ?: run {
            adNetworkParams.setHasBidResponse(false)
            adNetworkParams.setBidResponse(null)
        }
        // The md value comes from the Chartboost rewarded config and is null when no such config
        // is registered.
        return AdViewResolver.resolve(adNetworkParams.getAdView(), findChartboostAd()?.getAdConfigDetails()?.getMd())
    }

    fun findChartboostAd(): ChartboostRewardedConfig? {
        return AdSdkRegistry.getInstance()
            .getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED) as? ChartboostRewardedConfig
    }
}
