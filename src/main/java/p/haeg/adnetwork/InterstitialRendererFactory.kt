/*
 * Builds the BidMachine interstitial adapter, choosing a VAST variant when the ad data says so.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialRendererFactory : AdNetworkFactory3 {

	override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {

		val config = AdSdkRegistry.getInstance().getRegisteredAd(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig4
		// With no registered BidMachine interstitial config, the plain adapter is returned and
		// adDisplay is left unset.
		if (config == null) {
			return InterstitialAdapter4(adNetworkParams)
		}
		val adData = BidMachineAdData(AdFormat.INTERSTITIAL, config)
		// setAdView must run before isVast is read, since the ad data is populated from the ad
		// object here.
		adData.setAdView(WeakReference(adNetworkParams.adObject))
		adNetworkParams.adDisplay = adData
		if (adData.isVast) {
			return VastInterstitialAdapter(adNetworkParams)
		} else {
			return InterstitialAdapter4(adNetworkParams)
		}
	}
}
