/*
 * Tracks a BIGO Ads interstitial for the base adapter. The companion builds a FeatureSet that
 * names BIGO's ad activities and carries an MRAID player tracker. The instance holds the BIGO
 * interstitial config, loaded at construction and again on every reset. Its WebView details drive
 * two routes: attaching the ad's WebView to webViewTracker once the ad loads, and starting WebView
 * extraction when the WebView or ad activity is shown. setMediatorData builds the mediator data
 * handler only while that config exists.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.HashUtil
import unnamed.l51

class BigoInterstitialAdapter(
    adNetworkParams: MediationAdSession
) : BaseAdNetworkAdapter(adNetworkParams, createAdData(adNetworkParams), false) {

    companion object {
        private fun getActivityNames(): List<String> = listOf(
            "sg.bigo.ads.api.AdActivity",
            "sg.bigo.ads.api.CompanionAdActivity"
        )

        /**
         * Wraps MRAID interstitial player params in a BigoMuteTracker, passing the reflection id
         * both as a value and by name.
         */
        private fun createPlayerData(adNetworkParams: MediationAdSession): BigoMuteTracker {
            return BigoMuteTracker(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.INTERSTITIAL,
                    AdDataType.MRAID,
                    adNetworkParams.biddingTokenResolver,
                    ReflectionId.BIGO_INTERSTITIAL_MEDIA,
                    l51.a(),
                    l51.c(),
                    ReflectionId.BIGO_INTERSTITIAL_MEDIA.name,
                    PlayerConfigOwner.AD
                )
            )
        }

        private fun createAdData(adNetworkParams: MediationAdSession) = FeatureSet(
            FeaturesParams(
                sdkVersion = adNetworkParams.sdkVersion,
                biddingTokenResolver = adNetworkParams.biddingTokenResolver,
                adNetworkSdk = AdSdk.BIGO_ADS,
                activityNames = getActivityNames(),
                adFormat = AdFormat.INTERSTITIAL,
                gmaDataHashKeys = HashUtil.getGmaDataHashKeys(adNetworkParams),
                adViewParamHashKeys = adNetworkParams.mediatorExtraData.placementId,
                playerData = createPlayerData(adNetworkParams)
            )
        )
    }

    private var bigoBannerAdapter: BigoInterstitialConfig? = null

    /**
     * The config is loaded first, because setMediatorData skips building the handler while it is
     * null.
     */
    init {
        loadBigoObject()
        initMediatorData(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // This runs asynchronously, and the WebView reaches webViewTracker only through the
        // callback. A null config passes null details.
        ReflectionHelper.getObjectAsync(
            ReflectionId.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            bigoBannerAdapter?.getWebViewDetails()?.getMd()
        ) { webView -> webViewTracker.attachWebView(webView) }
    }

    override fun onWebViewShownProcessing(view: Any?) {
        super.onWebViewShownProcessing(view)
        notifyView(view, "onAdDisplayed")
    }

    override fun onActivityOpenProcessing(activity: Activity) {
        super.onActivityOpenProcessing(activity)
        // Player data readiness is posted before extraction starts for the activity.
        getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        notifyView(activity, "onAdActivityDisplayed")
    }

    override fun onResetProcessing() {
        super.onResetProcessing()
        // Reloading after reset makes later loads use the registry's current BIGO interstitial
        // config.
        loadBigoObject()
    }


    private fun loadBigoObject() {
        // A different config type throws here, including from the constructor; a missing one
        // leaves the config null.
        bigoBannerAdapter = AdSdkRegistry.getInstance().getConfig(
            AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL
        ) as BigoInterstitialConfig?
    }

    private fun notifyView(obj: Any?, functionName: String) {
        // A null view or activity starts no extraction.
        if (obj == null) return

        // Without a config the fourth argument falls back to 7. The hash keys are switched to
        // MRAID before being passed, and the trailing callback ignores its argument.
        getWebViewExtractor().startExtraction(
            WebViewExtractorParams(
                getAdNetworkData().adProvider,
                ReflectionId.BIGO_INTERSTITIAL_WV,
                obj,
                bigoBannerAdapter?.getWebViewDetails()?.getMd() ?: 7,
                webViewTracker,
                InterstitialAdapter4::class.java,
                functionName,
                adViewProxyHashKeys?.getHashKeys()?.also { it.updateType(AdDataType.MRAID) },
                { _ -> }
            )
        )
    }

    override fun setMediatorData(adView: Any?, mediatorExtraData: AdData2?) {
        if (adView == null) return
        if (mediatorExtraData == null) return
        (getAdNetworkData().extractor as? AdInfoExtractor)?.let {
            // Without a config, or with an extractor that is not an AdInfoExtractor, no handler is
            // built and any earlier mediatorDataHandler stays in place.
            if (bigoBannerAdapter == null) return@let
            mediatorDataHandler = BigoInterstitialAdInfo(
                adView,
                getFeatureSet()?.params?.displayActivityClassNameList,
                AdFormat.INTERSTITIAL,
                mediatorExtraData,
                it,
                getEventBus()
            )
        }
    }

}
