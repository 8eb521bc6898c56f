/*
 * Resolves the Bigo rewarded ad object from the mediation ad. MAX sessions first take the rewarded
 * bid response; ADMOB, GAM, ADMOST and GRAVITE search directly; other SDKs keep the ad object.
 * Both paths check that the Bigo class exists, then search adObject using BIGO_REWARDED_OBJECT and
 * the registry adapter's reflection details. Ad instances come from BigoAdNetworkFactory.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.RewardVideoAd

class RewardedAdAdapter(
    override val params: MediationAdSession
) : BaseAdapter() {

    override fun resolveAdObject(): Any? {

        return when (params.config.sdk) {
            AdSdk.MAX -> loadBigoAdWithToken()
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> loadBigoAd()
            else -> params.adObject
        }
    }

    override fun createAdInstance(): AdNetworkAdapter2 {
        return BigoAdNetworkFactory().create(params)
    }

    override fun createAdNetworkDetails(): Nothing? {
        return null
    }

    private fun loadBigoAd(): Any? {
        // Logs and returns null before the cast when the Bigo SDK is absent.
        if (!AdUtils.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            ErrorLogger.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            return null
        }
        // This is a hard cast: the registry must return a BigoRewardedAd, or the call throws.
        val bigoRewardedAd = AdSdkRegistry.getInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedAd
        return AdAdapterMapper.findObject(
            ReflectionId.BIGO_REWARDED_OBJECT,
            RewardVideoAd::class.java,
            params.adObject,
            bigoRewardedAd.refDetails.md
        )
    }

    private fun loadBigoAdWithToken(): Any? {
        val rawResponse = MaxMediationHelper.getBidResponseForFormat(params.adObject, AdFormat.REWARDED)
        // A bid response marks the session as loaded
        params.apply {
            // The session is updated before the class check, so isLoaded and rawAd reflect the bid
            // response even when null is returned. For example, a null response leaves isLoaded
            // false and rawAd null.
            isLoaded = (rawResponse != null)
            this.rawAd = rawResponse
        }
        if (!AdUtils.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            ErrorLogger.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            return null
        }
        val bigoRewardedAd = AdSdkRegistry.getInstance().getAdapter(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedAd
        // The lookup matches loadBigoAd and searches params.adObject, not the bid response.
        return AdAdapterMapper.findObject(
            ReflectionId.BIGO_REWARDED_OBJECT,
            RewardVideoAd::class.java,
            params.adObject,
            bigoRewardedAd.refDetails.md
        )
    }

}
