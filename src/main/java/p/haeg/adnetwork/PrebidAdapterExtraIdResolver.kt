/*
 * Resolves an extra id for a Prebid ad and hands it to processResponse. The mediator SDK stored on
 * the session picks the lookup: for MAX a data string under one name, and for any other SDK a
 * bundle string under another name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class PrebidAdapterExtraIdResolver(adNetworkParams: MediationAdSession) :
    PrebidBidAdapter(adNetworkParams) {

    override fun resolveExtraId(adView: WeakReference<Any?>) {
        try {
            // Runs only while the data type is still UNKNOWN, so an ad that was already resolved
            // is not processed again.
            if (getAdDataType() != AdDataType.UNKNOWN) return
            val adObj = adView.get()

            val extraId = when (getAdNetworkParams().mediatorExtraData.getAdSdk()) {
                AdSdk.MAX -> {
                    adObj?.let {
                        getPrebidDataString(it, "PrebidMaxMediationAdapterExtraResponseId")
                    }
                }

                else -> {
                    adObj?.let {
                        getPrebidBundleString(it, "PrebidRewardedAdapterExtraId")
                    }
                }
            }

            // A cleared weak reference or a missing string leaves nothing to process; exceptions
            // are dropped without being logged.
            extraId?.let { id -> processResponse(adView, id) }
        } catch (e: Exception) {
            /* ignore */
        }
    }
}
