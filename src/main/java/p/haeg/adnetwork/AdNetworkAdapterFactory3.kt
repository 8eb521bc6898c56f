/*
 * Turns a mediation session into an InMobi interstitial adapter, after replacing the session's ad
 * object with an initialized info extractor.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class AdNetworkAdapterFactory3 : AdNetworkFactory3 {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter2 {
        val inmobiAdapter = InMobiAdapter(adNetworkParams)
        inmobiAdapter.trackAdView(WeakReference(adNetworkParams.getAdObject()))
        val adInfoExtractor = inmobiAdapter.getAdInfoExtractor()
        // This may store null, and it happens before the interstitial adapter is constructed from
        // the same session.
        adNetworkParams.setAdObject(adInfoExtractor)
        adInfoExtractor?.initialize()
        val inmobiInterstitialAdapter = InMobiInterstitialAdapter2(adNetworkParams)
        return inmobiInterstitialAdapter
    }
}
