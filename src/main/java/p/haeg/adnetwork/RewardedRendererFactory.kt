/*
 * Builds the AdMob rewarded adapter after attaching an extractor to the session as its adDisplay.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedRendererFactory : AdNetworkFactory3 {

	override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {

		val adInfoExtractor: AdInfoExtractor<Any>
		// Sessions not yet loaded read the JSON from adObject through AdDataProcessor2; loaded
		// ones read rawAd through the interstitial data handler. Both then run extractData.
		if (!adNetworkParams.isLoaded) {
			adInfoExtractor = AdDataProcessor2(
				AdConfigUtils.getAdSdk(adNetworkParams),
				AdFormat.REWARDED,
				ReflectionId.ADMOB_REWARDED_JSON,
				adNetworkParams.tracker
			)
			adInfoExtractor.extractString(WeakReference(adNetworkParams.adObject))
		} else {
			adInfoExtractor = AdMobInterstitialDataHandler(AdConfigUtils.getAdSdk(adNetworkParams))
			adInfoExtractor.extractString(WeakReference(adNetworkParams.rawAd))
		}

		adNetworkParams.adDisplay = adInfoExtractor
		adInfoExtractor.extractData()
		return AdMobRewardedAdapter(adNetworkParams)
	}
}
