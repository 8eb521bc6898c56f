/*
 * Picks the interstitial adapter from bid data extracted from the session's ad object. VAST data
 * gets OpenWrapInterstitialAdapter, and every other data type gets PubMaticInterstitialHandler.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference

internal class InterstitialAdFactory : AdNetworkFactory {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter {
        return PubMaticBidData(AdFormat.INTERSTITIAL)
            .apply {
                extractAdInfo(WeakReference(adNetworkParams.adObject))
                // Stored on the session before either adapter is constructed, so the chosen
                // adapter receives a session that already carries it.
                adNetworkParams.bidData = this
            }.let {
                when (it.adDataType) {
                    AdDataType.VAST -> OpenWrapInterstitialAdapter(adNetworkParams)
                    else -> PubMaticInterstitialHandler(adNetworkParams)
                }
            }
    }
}
