/*
 * Builds an interstitial adapter for a mediation session by choosing an ad info extractor, storing
 * it on the session, starting its collection and then wrapping the session in
 * DefaultInterstitialAdapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class InterstitialAdapterFactory : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {

        // A loaded session gets the AdMob handler bound to rawAd; otherwise the generic handler is
        // bound to adObject and given the session's tracker.
        val adInfoExtractor: AdInfoExtractor<*> = if (adNetworkParams.isLoaded) {
            AdMobInterstitialDataHandler(
                AdConfigUtils.getAdConfig(adNetworkParams)
            ).apply { setAdView(WeakReference(adNetworkParams.rawAd)) }
        } else {
            GenericInterstitialDataHandler(
                AdConfigUtils.getAdConfig(adNetworkParams),
                AdFormat.INTERSTITIAL,
                ReflectionId.INTERSTITIAL,
                adNetworkParams.tracker
            ).apply { setAdView(WeakReference(adNetworkParams.adObject)) }
        }

        // Stored on the session before the adapter is built, so the adapter reads this extractor
        // from the session.
        adNetworkParams.adInfoExtractor = adInfoExtractor
        adInfoExtractor.startCollecting()

        return DefaultInterstitialAdapter(adNetworkParams)
    }
}
