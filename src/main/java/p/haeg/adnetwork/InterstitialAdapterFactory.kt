/*
 * Wraps the ad view in a weak reference inside VungleAdData and stores that data on the params. It
 * then returns the JSON adapter when isVideo is true and the standard Vungle interstitial adapter
 * otherwise.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdapterFactory : AdNetworkFactory3 {
    override fun create(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val adData = VungleAdData(AdFormat.INTERSTITIAL).apply {
            setAdView(WeakReference(adNetworkParams.getAdView()))
        }
        adNetworkParams.setAdData(adData)
        return if (adData.isVideo()) {
            VungleInterstitialJsonAdapter(adNetworkParams)
        } else {
            VungleInterstitialStandardAdapter(adNetworkParams)
        }
    }

}
