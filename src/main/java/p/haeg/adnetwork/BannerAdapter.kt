/*
 * Connects a Nimbus banner to the shared adapter base and, once an ad loads, finds the WebView
 * that renders it so the analyzer can inspect it. Construction sets up the ad, reads the Nimbus
 * banner settings from the registry and passes the display's view helper to the block controller.
 * Reset reads those settings again. On load it first looks for a NimbusAdView, either directly or
 * by reflection, and takes its WebView. Only when that gives null does it start an asynchronous
 * reflective search for the MRAID WebView.
 */
package p.haeg.adnetwork

import com.adsbynimbus.render.NimbusAdView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import unnamed.AdConfigUtils

class BannerAdapter(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        params = FeatureSet(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                sessionScope = adNetworkParams.scope,
                sdk = AdSdk.NIMBUS,
                displayActivityClassNameList = emptyList(),
                adFormat = AdFormat.BANNER,
                adSessionConfig = AdConfigUtils.getAdSessionConfig(adNetworkParams),
                placementId = adNetworkParams.mediatorExtraData.placementId,
                transformationListener = NoOpListener()
            )
        ),
        false
    ) {

    private var bannerConfig: AdConfigParser? = null

    init {
        initAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, AdInitOptions())
        // Fills bannerConfig, whose depth values limit both WebView searches. While it is null the
        // searches use depths of 3 and 10.
        loadConfig()
        blockController.onUserConsumed(adNetworkParams.adDisplay?.viewHelper)
    }

    /**
     * This is the fallback search. Its depth comes from webViewDetails.md, or 10 when the config
     * or that field is missing. The callback gets whatever the helper finds.
     */
    private fun renderWebView(adNetworkView: Any?, onLoaded: (android.webkit.WebView?) -> Unit) {
        ReflectionHelper.findAsync(
            ReflectionId.NIMBUS_MRAID_BANNER_WV,
            android.webkit.WebView::class.java,
            adNetworkView,
            bannerConfig?.webViewDetails?.md ?: 10,
            { onLoaded(it) }
        )
    }

    // Finds the Nimbus view directly or by reflection and passes on its WebView.
    private fun renderNimbusView(adNetworkView: Any?, onLoaded: (android.webkit.WebView?) -> Unit) {
        // When the Nimbus class is not on the classpath, the callback gets null, which sends
        // onAdLoaded to the reflective fallback.
        if (!AdUtils.isClassAvailable("com.adsbynimbus.render.NimbusAdView")) {
            onLoaded(null)
            return
        }

        // The reflective lookup runs only when the direct lookup returns null.
        val nimbusAdView = NimbusResponseProvider.findNimbusAdView(adNetworkView as? android.view.View)
            ?: ReflectionHelper.findByType(
                NimbusAdView::class.java,
                adNetworkView,
                bannerConfig?.navDetails?.md ?: 3
            ) as android.view.View?

        onLoaded(WebViewFinder.find(nimbusAdView))
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        val adView = ad
        renderNimbusView(adView) { view ->
            if (view != null) {
                adAnalyzer.onWebViewAdLoaded(view)
            } else {
                renderWebView(adView, adAnalyzer::onWebViewAdLoaded)
            }
        }
    }

    override fun reset() {
        super.reset()
        loadConfig()
    }

    private fun loadConfig() {
        bannerConfig = (AdSdkRegistry.getInstance().getConfig(AdSdk.NIMBUS, AdFormat.BANNER)) as? AdConfigParser
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdData2?) {
        val inAppBidding = networkParams.inAppBidding
        // With no in-app bidding data, adHolder becomes null.
        adHolder = inAppBidding?.let {
            NimbusBiddingAd(
                inAppBidding = inAppBidding,
                dataExtractor = networkParams.adDisplay as InAppBiddingAdapter,
                mediatorExtraData = mediatorExtraData,
                null,
                eventBus = eventDispatcher
            )
        }
    }
}
