/*
 * Under ADMOB, GAM and MAX, looks up the BidMachine native ad inside the mediation ad object;
 * other SDKs pass the object through. The network details pair a BidMachine native extractor with
 * a BidMachine adapter built for NATIVE from the session config and event bus. No ad instance is
 * created.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * Handles native ads, resolving the ad object and creating the network details.
 */
internal class NativeAdAdapter(
    override val params: MediationAdSession
) : BaseAdapter() {

    override fun resolveAdObject(): Any? {
        return when (params.config.sdk) {
            AdSdk.ADMOB -> BidMachineAdResolver.getBidMachineAd(AdFormat.NATIVE, params.adObject)
            AdSdk.GAM -> BidMachineAdResolver.getBidMachineAd(AdFormat.NATIVE, params.adObject)
            AdSdk.MAX -> BidMachineAdResolver.getBidMachineAd(AdFormat.NATIVE, params.adObject)
            else -> params.adObject
        }
    }

    /**
     * Each call builds a new extractor, adapter and native handler.
     */
    override fun createAdNetworkDetails(): AdNetworkDetails {
        return AdNetworkDetails(
            BidMachineNativeExtractor(),
            BidMachineAdapter(
                sdk = sdk,
                ref = null,
                format = AdFormat.NATIVE,
                config = params.config,
                nativeHandler = BidMachineNativeAdHandler(),
                eventBus = params.eventBus,
            )
        )
    }

    override fun createAdInstance(): Nothing? {
        return null
    }

}
