/*
 * Adapts an Amazon banner for the base network adapter. It loads the Amazon banner config and
 * builds a bidding adapter when the session offers in-app bidding. After a load, it searches the
 * banner for its MRAID WebView and reports that view to adViewCallback.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AmazonBannerAdapter(
    adNetworkParams: MediationAdSession
) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    featureSet = FeatureSet(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            scope = adNetworkParams.scope,
            adSdk = AdSdk.AMAZON,
            monetizationUtils = emptyList(),
            adFormat = AdFormat.BANNER,
            commonAdCallback = AdConfigUtils.createCommonAdCallback(adNetworkParams),
            placementId = adNetworkParams.mediatorExtraData.placementId,
            iEventInternal = NoOpListener(),
        )
    ),
    false
) {

    /**
     * Declared lateinit, so reading it before loadConfig throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AmazonBannerConfig


    init {
        // Runs before initialize so that config is already set when the base class starts working
        // with this adapter.
        loadConfig()
        initialize(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, ParamsDataEnricher())
    }

    override fun setupBiddingAdapter(
        adView: Any?,
        mediatorExtraData: AdData2?
    ) {
        // Stays null when the session offers no in-app bidding.
        biddingAdapter = params.inAppBidding()?.let { AmazonBiddingAdapter(it, config, mediatorExtraData, eventBus) }
    }


    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val details = config.refGenericDetails()

        // look for the MRAID WebView inside the loaded banner
        ReflectionHelper.findInObject(
            ReflectionId.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            details.md,
            adViewCallback::onViewFound
        )


    }

    fun loadConfig() {
        // The cast throws if the registry returns another config type for Amazon banners.
        config = AdSdkRegistry.getInstance().getConfig(AdSdk.AMAZON, AdFormat.BANNER) as AmazonBannerConfig
    }

}
