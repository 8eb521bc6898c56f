/*
 * Adapts a PubMatic OpenWrap interstitial to the shared ad network adapter. Its companion builds
 * the feature set passed to the base constructor. That feature set names PubMatic's full-screen
 * activity and takes the event bus, placement id and scope from the session. On construction it
 * attaches the session's ad object and extra data and sets the view helper from the ad display.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.AdConfigUtils

internal class PubMaticInterstitialHandler(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(adNetworkParams, Factory.buildConfig(adNetworkParams), false) {

    private fun clearState() {
    }

    init {
        clearState()
        attachAdView(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
        viewHelperHolder.setViewHelper(adNetworkParams.adDisplay?.viewHelper)
    }

    override fun reset() {
        super.reset()
        clearState()
    }

    override fun bindAdView(
        adView: Any?,
        mediatorExtraData: AdData2?
    ) {
        // Nothing is bound when the view or data is missing, or when the session's ad display is
        // not an AdInfoExtractor; adHolder then keeps its earlier value.
        if (adView == null || mediatorExtraData == null) return
        val adInfoExtractor = adSession().adDisplay as? AdInfoExtractor ?: return
        adHolder = OpenWrapAdHolder(
            adObject = adView,
            displayActivityDestroyList = featureSet()?.params?.displayActivityClassNameList,
            targetAdType = AdFormat.INTERSTITIAL,
            adData = mediatorExtraData,
            adInfoExtractor = adInfoExtractor,
            adConfig = adConfig()
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
    }
    companion object Factory {
        fun buildConfig(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    adNetworkType = AdSdk.OPEN_WRAP_DFP,
                    displayActivityClassNameList = listOf("com.pubmatic.sdk.webrendering.ui.POBFullScreenActivity"),
                    targetAdType = AdFormat.INTERSTITIAL,
                    adConfigurator = AdConfigUtils.createAdConfigurator(adNetworkParams),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    adNetworkConfigurator = NoOpListener(),
                    scope = adNetworkParams.scope
                )
            )
        }
    }
}
