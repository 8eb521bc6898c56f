/*
 * Builds the adapter for a mediation session. It picks an ad-info extractor by whether the session
 * is rendered, stores it on the session and gives it the ad object, then chooses the adapter from
 * the extractor's data type.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import unnamed.AdConfigUtils

class AdNetworkAdapterFactory : AdNetworkAdapterProvider {
	override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
		val display =
			if (adNetworkParams.isRendered()) {
				GamBannerAdapter(
					AdConfigUtils.getAdConfig(adNetworkParams),
					AdFormat.BANNER,
					ReflectionJsonSource(ReflectionId.ADMOB_NATIVE_JSON),
				)
			} else {
				AdMobBannerAdInfo(AdConfigUtils.getAdConfig(adNetworkParams))
			}
		adNetworkParams.setAdDisplay(display)
		display.setAdView(WeakReference(adNetworkParams.getAdObject()))

		// JSON data gets AdMobBannerAdapter; any other type, including an unknown one, gets the
		// web adapter.
		return when (display.getAdDataType()) {
			AdDataType.JSON -> AdMobBannerAdapter(adNetworkParams)
			else -> AdMobWebBannerAdapter(adNetworkParams)
		}
	}
}
