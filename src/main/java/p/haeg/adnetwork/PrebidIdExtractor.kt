/*
 * Finds the Prebid response ID on a weakly held ad object and passes it to processResponse,
 * choosing the lookup method by mediation SDK.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import java.lang.ref.WeakReference

class PrebidIdExtractor(
    adNetworkParams: MediationAdSession
) : PrebidBidAdapter(adNetworkParams) {

    override fun extractPrebidId(adView: WeakReference<Any>) {
        try {
            // Runs only while the data type is still UNKNOWN; once a type is known, the lookup is
            // skipped.
            if (adDataType != AdDataType.UNKNOWN) {
                return
            }

            val adExtractorKey = adView.get()?.let {
                when (adNetworkParams.mediatorExtraData.sdk) {
                    AdSdk.MAX -> getPrebidDataString(
                        adObject = it,
                        keyName = "PrebidMaxMediationAdapterExtraResponseId"
                    )
                    else -> getPrebidBundleString(
                        activity = it,
                        keyName = "PrebidInterstitialAdapterExtraId"
                    )
                }
            }

            // Nothing is processed when the view has been collected or no key is found, and any
            // exception in the lookup is swallowed.
            adExtractorKey?.let { processResponse(adView, it) }
        } catch (exception: Exception) {
        }
    }
}
