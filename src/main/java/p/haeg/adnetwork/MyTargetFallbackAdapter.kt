/*
 * Connects a MYTARGET interstitial to the shared adapter base, using settings from a registry
 * config held in the companion object. The companion loads that config when the class is first
 * initialized and again on every reset. The feature parameters built at construction pass it to an
 * MRAID player loader. Once the ad view is attached, a poller searches it for the MRAID WebView
 * and gives the result to the analyzer. On load the ad is reported as not verified, to be
 * validated on display.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import unnamed.AdConfigUtils
import unnamed.ContextProvider

class MyTargetFallbackAdapter(params: MediationAdSession) : BaseAdNetworkAdapter(params, createAdParams(params), false) {

    init {
        initAd(params.adObject, params.mediatorExtraData, null, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdData2?) {
        // No holder is built when either argument is null, so adHolder keeps the value it already
        // had.
        if (adView != null && mediatorExtraData != null) {
            adHolder = MyTargetAdapter2(
                adView,
                features?.params?.displayActivityClassNameList,
                AdFormat.INTERSTITIAL,
                mediatorExtraData,
                adNetworkParams.adDisplay as MyTargetAdHolder,
                eventDispatcher
            )
        }
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        if (activity != null) {
            (adHolder.adDisplay as? MyTargetAdHolder)?.let { holder ->
                val contentType = holder.contentType
                // Only video content posts the event. Other content types, and displays that are
                // not a MyTargetAdHolder, post nothing.
                if (contentType == AdContentType.VIDEO) {
                    eventDispatcher.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
                }
            }
        }
    }

    // Polls for the MRAID WebView and hands it to the analyzer once found.
    private fun initWebView(adNetworkView: Any) {
        // Nothing is polled when there is no config or it has no poller settings.
        instance?.webViewPollerConfig?.let { pollerConfigAdNetworks ->
            DynamicPoller.start(
                PollerConfig(
                    pollerConfigAdNetworks.initialDelayMS,
                    pollerConfigAdNetworks.timeoutMS,
                    pollerConfigAdNetworks.delayMultiplier,
                    networkParams.scope,
                    "nm", "nm"
                ),
                {
                    // Each poll runs the reflective search again. The depth is null when the
                    // config or its webViewConfig is missing.
                    ReflectionHelper.find(
                        ReflectionId.MYTARGET_INTERSTITIAL_MRAID_WV,
                        android.webkit.WebView::class.java,
                        adNetworkView,
                        instance?.webViewConfig?.md
                    )
                }, { adAnalyzer.onWebViewAdLoaded(it) })
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // This is skipped when the session has no events bridge.
        networkParams.eventsBridge?.onAdNotVerified(
            networkParams.mediatorExtraData.view,
            AdFormat.INTERSTITIAL,
            AdSdk.MYTARGET,
            networkParams.mediatorExtraData.placementId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            networkParams.publisherListener
        )
    }

    override fun reset() {
        super.reset()
        // Reads the registry config again. Because instance lives in the companion, every adapter
        // of this class sees the new value.
        initInstance()
    }

    override fun onAdViewAttached(adView: Any?) {
        super.onAdViewAttached(adView)
        adView?.let { initWebView(it) }
    }

    companion object {
        /**
         * Shared by all instances. It is null when the registry holds no config of this type.
         */
        var instance: WebViewInterstitialConfig? = null

        init {
            initInstance()
        }

        private fun initInstance() {
            // The safe cast leaves null if the registered config is of another type.
            instance = AdSdkRegistry.getInstance().getConfig(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? WebViewInterstitialConfig
        }

        private fun createAdParams(params: MediationAdSession) =
            FeatureSet(
                FeaturesParams(
                    params.eventBus,
                    params.scope,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.INTERSTITIAL,
                    AdConfigUtils.getAdSessionConfig(params),
                    params.mediatorExtraData.placementId,
                    createMraidLoader(params)
                )
            )

        /**
         * Receives instance as it is at construction time, so the loader may get null.
         */
        private fun createMraidLoader(params: MediationAdSession) =
            ExoPlayerAdapter(
                instance,
                PlayerParams(
                    AdSdk.MYTARGET,
                    AdFormat.INTERSTITIAL,
                    AdDataType.MRAID,
                    params.scope,
                    ReflectionId.UNCACHEABLE,
                    ContextProvider.primary(),
                    ContextProvider.secondary(),
                    MyTargetFallbackAdapter::class.java.name,
                    PlayerConfigOwner.AD
                )
            )
    }
}
