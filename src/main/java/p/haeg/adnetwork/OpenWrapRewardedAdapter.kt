/*
 * Rewarded adapter for OpenWrap ads served through DFP. The companion builds the FeatureSet before
 * the base class exists, naming the PubMatic full-screen activity as the display activity. init
 * binds the session's ad and passes its layout view to blockController. loadAd later builds an
 * OpenWrapAdHolder from the ad view, the mediator's extra data and the session's extractor.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class OpenWrapRewardedAdapter(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(adNetworkParams, createAdapter(adNetworkParams), false) {

    init {
        bindAd(adNetworkParams.adObject, adNetworkParams.adData, null, null)
        blockController.onAdTagUpdated(adNetworkParams.adDataExtractor?.getAdLayoutView())
    }

    override fun loadAd(adView: Any?, mediatorExtraData: AdData2?) {
        // Both the view and the extra data are required; if either is missing, adHolder is left
        // unchanged.
        if (adView == null || mediatorExtraData == null) {
            return
        }

        val extractor = adNetworkParams.adDataExtractor as? AdInfoExtractor<*>

        // The safe cast means an extractor of another type leaves adHolder unchanged instead of
        // throwing.
        if (extractor == null) {
            return
        }

        adHolder = OpenWrapAdHolder(
            mediatorAdView = adView,
            displayActivityClassNameList = featureSet?.featureParams?.displayActivityClassNameList,
            adFormatType = com.mibefen.sdk.engine.adformat.AdFormat.REWARDED,
            mediatorExtraData = mediatorExtraData,
            adInfoExtractor = extractor as AdInfoExtractor<Any>,
            eventBus = eventBus
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }

    companion object {
        /**
         * Called from the constructor header before any instance exists, so it can use only the
         * session argument.
         */
        fun createAdapter(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.OPEN_WRAP_DFP,
                displayActivityClassNameList = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                adFormat = AdFormat.REWARDED,
                mediationAdNetworkSdkDataFound = isMediationAdNetworkSdkDataFound(adNetworkParams),
                placementId = adNetworkParams.adData.placementId,
            ))
        }
    }
}
