/*
 * Controls a Vungle rewarded ad session on top of BaseAdController2, using a FeatureSet whose
 * single class path is VungleActivity. Construction passes the session's ad object and mediator
 * data to handleAdLoad, and initAdWrapper then builds a DisplayHandler as adProvider for the
 * REWARDED format. When an activity is shown and the shared VungleRewardedPoller config is
 * registered, that config drives DynamicPoller to look for a WebView in the activity and attach it
 * to webViewTracker. sharedAd lives in the companion, so all instances share it, and reset reloads
 * it from the registry.
 */
package p.haeg.adnetwork

import android.app.Activity

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import org.json.JSONObject

import unnamed.AdConfigUtils
import unnamed.CollectionUtils

internal class VungleRewardedAdapter2(
    adNetworkParams: MediationAdSession
) : BaseAdController2(adNetworkParams, createAdInfo(adNetworkParams), false) {

    init {
        handleAdLoad(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null)
    }


    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // Both the view and the mediator data are required; if either is null, adProvider is left
        // unchanged.
        adView ?: return
        mediatorExtraData ?: return

        adProvider = DisplayHandler(
            source = adView,
            filteredListeners = getFeatureSet()?.getParams()?.getClassPaths(),
            mediatorData = mediatorExtraData,
            adFormat = AdFormat.REWARDED,
            extractor = getAdViewConfig().getViewWrapper() as AdInfoExtractor,
            eventBus = getEventBus()
        )
    }

    override fun onActivityShown(activity: Activity) {
        super.onActivityShown(activity)
        sharedAd?.getDynamicPollerDetails()?.let {
            // Polling uses the shared config's initial delay, timeout and delay multiplier,
            // searches the shown activity for a WebView and passes what it finds to
            // webViewTracker.
            DynamicPoller.startPolling(
                SomePollerConfig(

                    initialDelayMS = it.initialDelayMS,
                    timeoutMS = it.timeoutMS,
                    delayMultiplier = it.delayMultiplier,
                    adInfoExtractor = getAdConfig().getAdInfoExtractor(),
                    storageKey = "VungleRewardedJsonAdNetwork_dmp_pref_key",
                    adNetworkName = "VungleRewardedJsonAdNetwork",
                ),
                { WebViewUtils.findWebView(activity) },
                { webViewTracker.attachWebView(it) }
            )
        }
    }

    override fun toJsonData(data: Any): JSONObject? {
        return adProvider?.getDataExtractor()?.getData() as? JSONObject
    }

    override fun extractAdData(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun extractAdObject(view: Any?): Any? {
        return null
    }

    override fun onAdViewReady(view: Any?) {
        processAdView(view)
    }

    internal companion object {
        var sharedAd: VungleRewardedPoller? = null
        /**
         * The registry is read when the companion is first initialized; a config registered later
         * is picked up when reset calls registerSharedAd again.
         */
        init {
            registerSharedAd()
        }

        fun createAdInfo(adNetworkParams: MediationAdSession) = FeatureSet(
            FeaturesParams(
                adNetworkSdkVersion = adNetworkParams.getAdNetworkSdkVersion(),
                supportedNetworkSdkVersion = adNetworkParams.getSupportedNetworkSdkVersion(),
                adNetworkSdk = AdSdk.VUNGLE,
                adNetworkClassPaths = CollectionUtils.singletonList("com.vungle.ads.internal.ui.VungleActivity"),
                adNetworkAdFormat = AdFormat.REWARDED,
                plugins = AdConfigUtils.getPlugins(adNetworkParams),
                storeExtraParam = adNetworkParams.getMediatorExtraData().getAdUnitId(),
                loadListener = NoOpListener()
            )
        )

        fun registerSharedAd() {
            sharedAd = AdSdkRegistry.getInstance().getConfig(
                adSdk = AdSdk.VUNGLE,
                adFormat = AdFormat.REWARDED
            ) as? VungleRewardedPoller
        }
    }

    override fun reset() {
        super.reset()
        registerSharedAd()
    }

}
