/*
 * Derives a creative id for Prebid ads by reading a Prebid response string from the ad object and
 * passing it to processResponse. The lookup runs only while the ad data type is still UNKNOWN.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

internal class PrebidCreativeIdExtractor(adNetworkParams: MediationAdSession) :
    PrebidBidAdapter(adNetworkParams) {

    override fun extractCreativeId(adView: WeakReference<Any?>) {
        // Any exception from the lookup or from processResponse is caught and dropped, which
        // leaves the state unchanged.
        try {
            // Once the data type is known, later calls do nothing.
            if (this.adDataType == AdDataType.UNKNOWN) {
                adView.get()?.let { aRef ->
                    val sdk = adNetworkParams.adData.sdk
                    val response = when (sdk) {
                        // MAX sessions read a data string; every other SDK reads a bundle string
                        // under a different key.
                        AdSdk.MAX -> getPrebidDataString(aRef, "PrebidMaxMediationAdapterExtraResponseId")
                        else -> getPrebidBundleString(aRef, "PrebidBannerAdapterExtraId")
                    }
                    response?.let {
                        processResponse(adView, it)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

}
