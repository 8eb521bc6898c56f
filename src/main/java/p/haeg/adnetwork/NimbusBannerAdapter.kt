/*
 * Banner adapter for Nimbus ads that are delivered through in-app bidding. Construction
 * immediately loads the session's ad object and data, then passes the extractor's layout view to
 * webAdapter. loadAd builds a NimbusBiddingAd only when the session carries in-app bidding data.
 * On load, the bidding object is passed to the base class in place of the given view, and a
 * WebView is searched for in the Nimbus response by reflection, with the result sent to verifier.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class NimbusBannerAdapter(adNetworkParams: MediationAdSession) :
    AdAdapterBase(
        adNetworkParams,
        FeatureSet(FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.NIMBUS,
            emptyList(),
            AdFormat.BANNER,
            isMediationAdNetworkSdkDataFound(adNetworkParams),
            adNetworkParams.adData.placementId,
            NoOpListener())),
        false) {

    init {
        // The load runs inside init, so it happens during construction, after the base class has
        // been set up.
        loadAdWithData(adNetworkParams.adObject, adNetworkParams.adData, null)
        webAdapter.onAdTagUpdated(adNetworkParams.adDataExtractor?.getAdLayoutView())
    }

    override fun loadAd(adView: Any?, mediatorExtraData: AdData2?) {
        // adapter becomes null when the session has no in-app bidding data; the extractor cast
        // throws if it is not an InAppBiddingAdapter.
        adapter = adNetworkParams.inAppBidding?.let { inAppBidding ->
            NimbusBiddingAd(
                inAppBidding = inAppBidding,
                dataExtractor = adNetworkParams.adDataExtractor as InAppBiddingAdapter,
                mediatorExtraData = mediatorExtraData,
                nativeFormatClass = null,
                eventBus = eventBus
            )
        }
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdViewAttached(view: Any?) {}

    override fun onAdLoaded(adNetworkView: Any?) {
        // Without in-app bidding data, load events are dropped entirely, and the base class never
        // sees them.
        if (adNetworkParams.inAppBidding == null) return

        super.onAdLoaded(adNetworkParams.inAppBidding)

        // Searches the Nimbus response for a WebView and delivers the result to verifier through
        // SwitchingCallback.
        ReflectionHelper.invokeWithCallback(
            WebView::class.java,
            NimbusResponseProvider.getNimbusResponse(adNetworkParams), 10, SwitchingCallback(verifier)
        )
    }
}
