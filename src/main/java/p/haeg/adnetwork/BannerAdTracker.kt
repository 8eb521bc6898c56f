/*
 * Supplies the banner ad object for a mediated session and creates a BidMachine banner adapter
 * over the same session. For ADMOB, GAM and MAX mediators, the BidMachine ad is looked up from the
 * mediator's ad object. For any other mediator, the session's object is returned unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BannerAdTracker(
    override val adNetworkParams: MediationAdSession
) : AdLoadResult() {

    override fun createAdapter(): BidMachineBannerAdNetwork {
        return BidMachineBannerAdNetwork(adNetworkParams)
    }

    override fun extraData(): Void? {
        return null
    }

    override fun resolveAdObject(): Any? {
        // The MAX branch makes the same lookup call as the ADMOB/GAM branch.
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM -> {
                BidMachineAdResolver.getBidMachineAd(AdFormat.BANNER, adNetworkParams.adObject)
            }
            AdSdk.MAX -> {
                BidMachineAdResolver.getBidMachineAd(AdFormat.BANNER, adNetworkParams.adObject)
            }
            else -> adNetworkParams.adObject
        }
    }
}
