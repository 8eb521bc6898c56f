/*
 * Validates MediationParams for a rewarded interstitial, marks them with the matching mediation ad
 * type and the REWARDED_INTERSTITIAL format, and builds the request through
 * MediationRequestBuilder.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class RewardedInterstitialFactory {

    companion object {
        fun createForMediation(mediationParams: MediationParams): MediationAdRequest {
            // Only GAM and AdMob are accepted, and each needs an ad load listener; any other SDK
            // or a missing listener throws ConfigException before the format is set or a request
            // is built.
            when (mediationParams.getMediationSdk()) {
                AdSdk.GAM -> {
                    if (mediationParams.getAdLoadListener() == null) {
                        throw ConfigException("GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener")
                    }
                    mediationParams.setMediationAdType(MediationAdType.GAM_REWARDED_INTERSTITIAL_AD)
                }

                AdSdk.ADMOB -> {
                    if (mediationParams.getAdLoadListener() == null) {
                        throw ConfigException("AdMob Rewarded Ad Integration must have 'RewardedInterstitialAdLoadCallback' listener")
                    }
                    mediationParams.setMediationAdType(MediationAdType.ADMOB_REWARDED_INTERSTITIAL_AD)
                }

                else -> throw ConfigException("Unsupported Mediation: ${mediationParams.getMediationSdk()}")
            }

            mediationParams.setAdFormat(AdFormat.REWARDED_INTERSTITIAL)
            return MediationRequestBuilder.build(mediationParams)
        }
    }
}
