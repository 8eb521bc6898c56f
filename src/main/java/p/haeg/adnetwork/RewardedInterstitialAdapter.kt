/*
 * Adapts a Google Ad Manager rewarded interstitial to the base network adapter. The constructor
 * builds features limited to the GAM ad activity, with an audio track muter. It then loads the GAM
 * rewarded interstitial config and binds the ad. Once an activity is ready, a poller runs with the
 * config's poller settings until destroy stops it. onAdLoaded passes the ad's WebView to the
 * analyzer, and onRefresh reloads the config before refreshing the holder.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class RewardedInterstitialAdapter(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(adNetworkParams, FeatureSet(createFeaturesParams(adNetworkParams)), false) {

    var poller: PollerController? = null
    var adapterConfig: AdapterConfig? = null

    init {
        // Runs first in init so adapterConfig is already set when bindAd is called.
        loadAdapterConfig()

        bindAd(
            adObject = adNetworkParams.adObject,
            mediatorExtraData = adNetworkParams.mediatorExtraData,
            adFormat = AdFormatType.REWARDED_INTERSTITIAL_AD_HTML
        )
    }

    fun loadAdapterConfig() {
        // The plain cast throws if getAdapterConfig returns null or a type other than
        // AdapterConfig.
        adapterConfig = Brand.getInstance().getAdapterConfig(
            AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL
        ) as AdapterConfig
    }

    override fun loadAd(adView: Any, mediatorExtraData: MediatorExtraData) {
        adHolder = GamRewardedKeyAdapter(
            adView,
            features?.params?.displayActivityClassNameList,
            mediatorExtraData,
            adapterConfig,
            AdFormat.REWARDED_INTERSTITIAL,
            ReflectionId.GAM_REWARDED_INTERSTITIAL_KEY,
            eventBus
        )
    }

    override fun onActivityReady(activity: Activity) {
        // Exceptions from the base hook or the poller setup are reported, not thrown. Because
        // "also" runs before the assignment, poller is only replaced after startPolling returns.
        try {
            super.onActivityReady(activity)
            // No poller is started while adapterConfig is null.
            adapterConfig?.let {
                poller = PollerController(
                    it.dynamicPollerConfig,
                    it.genericConfig,
                    adNetworkParams.scope,
                    adNetworkParams.eventBus
                ).also {
                    it.startPolling(activity)
                }
            }
        } catch (e: Exception) {
            errorReporter.report(e)
        }
    }

    override fun onRefresh() {
        loadAdapterConfig()
        adHolder.onRefresh()
    }

    override fun onAdLoaded(adNetworkView: Any) {
        super.onAdLoaded(adNetworkView)
        // Finds the loaded ad's WebView by reflection and hands it to adAnalyzer. The md used for
        // the lookup is the one the config gives for the holder's source adapter.
        ReflectionHelper.callOnWebView(
            ReflectionId.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            adapterConfig?.genericDetails?.getActualMd(adHolder.sourceAdapter, AdFormat.REWARDED_INTERSTITIAL)
        ) {
            adAnalyzer.analyze(it)
        }
    }

    override fun destroy() {
        // The poller is stopped and dropped before the base teardown runs.
        poller?.stopPolling()
        poller = null
        super.destroy()
    }

    companion object {
        private fun createFeaturesParams(adNetworkParams: MediationAdSession): FeaturesParams {
            val adSdk = AdSdk.GAM
            // Only this activity class is listed as where the ad is displayed.
            val accessibleActivities: List<String> = listOf("com.google.android.gms.ads.AdActivity")
            val adFormat = AdFormat.REWARDED_INTERSTITIAL
            return FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = adSdk,
                presentationAdFormat = adFormat,
                mediationSdk = AdConfigUtils.getAdSdk(adNetworkParams),
                playerMuter = AdDataSpecWrapper(
                    PlayerParams(
                        adSdk = adSdk,
                        adFormat = adFormat,
                        coroutineScope = adNetworkParams.scope,
                        reflectionId = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        sharedPrefKeyForStats = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                    )
                ),
                displayActivityClassNameList = accessibleActivities,
                adUnitId = adNetworkParams.mediatorExtraData.placementId
            )
        }
    }
}
