/*
 * Fills Prebid ad data from the winning bid of a banner view, interstitial unit or rewarded unit.
 * setAdView reads the bid response, parses the winning bid's ad markup and stores its creative id.
 * Any exception raised along the way is swallowed.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.rendering.bidding.data.bid.Bid

internal class PrebidWinningBidAdapter(adNetworkParams: MediationAdSession) :
    PrebidBidAdapter(adNetworkParams) {

    override fun setAdView(adView: WeakReference<Any>) {
        try {
            // This runs only while the data type is UNKNOWN and the reference still holds an
            // object. Any other object type gives a null bid, so nothing changes.
            if (adDataType == AdDataType.UNKNOWN && adView.get() != null) {
                val objectToCheck = adView.get()
                val winningBid: Bid? = when (objectToCheck) {
                    is BannerView -> objectToCheck.bidResponse.winningBid
                    is InterstitialAdUnit -> objectToCheck.bidResponse.winningBid
                    is RewardedAdUnit -> objectToCheck.bidResponse.winningBid
                    else -> null
                }

                winningBid?.let {
                    parseAdData(it.adm)
                    creativeId = it.crid
                }
            }
        } catch (e: Exception) {
            // Extraction failures are ignored
        }
    }
}
