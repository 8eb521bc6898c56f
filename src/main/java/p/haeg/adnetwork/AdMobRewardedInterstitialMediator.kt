/*
 * Mediates AdMob rewarded-interstitial ads with a GenericFeatureSet built for the AdMob AdActivity
 * and an audio-track reflection id. While the ad is up, it tracks the ad's WebView and runs a
 * poller. The RewardedAdapterConfig is loaded in init before initAdContent and reloaded on
 * refresh. The poller is built from that config in onAdActivityCreated and stopped in release.
 * setMediatorExtraData replaces adHandler with a MediatorAdHandler when extra data is given.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.AdConfigUtils

internal class AdMobRewardedInterstitialMediator(adNetworkParams: MediationSession) :
    BaseAdMediator(
        adNetworkParams,
        GenericFeatureSet(
            FeaturesParams(
                adNetworkParams.adContext(),
                adNetworkParams.scope(),
                AdSdk.ADMOB,
                listOf(
                    "com.google.android.gms.ads.AdActivity"
                ),
                AdFormat.REWARDED_INTERSTITIAL,
                AdConfigUtils.mediationSdk(adNetworkParams),
                adNetworkParams.adUnitInfo().adUnitId(),
                PlayerParamsWrapper(
                    PlayerParams(
                        AdSdk.ADMOB,
                        AdFormat.REWARDED_INTERSTITIAL,
                        actualSdkSource = adNetworkParams.scope(),
                        reflectionId = ReflectionId.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        className = ReflectionId.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                    )
                )
            )
        ),
        false
    ) {

    private var adConfig: RewardedAdapterConfig? = null
    private var renderer: PollerController? = null

    init {
        // Loaded first so adConfig is set before the later callbacks that read it.
        loadConfig()
        initAdContent(
            adNetworkParams.ad(),
            adNetworkParams.adUnitInfo(),
            AdContentType.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun onAdActivityCreated(activity: Activity) {
        try {
            super.onAdActivityCreated(activity)
            // Without a config no poller is created, though the activity has already been handed
            // to the base class.
            adConfig?.let { fallbackConfig ->
                renderer = PollerController(
                    fallbackConfig.pollingConfig(),
                    fallbackConfig.refDetails(),
                    mediationSession().scope(),
                    mediationSession().adContext()
                )
                renderer?.start(activity)
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    override fun refresh() {
        // The config is reloaded before adHandler.refresh() so the new config is in place first.
        loadConfig()
        adHandler.refresh()
    }

    private fun loadConfig() {
        adConfig = NetworkFactory.getInstance().getConfig(
            AdSdk.ADMOB,
            AdFormat.REWARDED_INTERSTITIAL
        ) as RewardedAdapterConfig
    }

    override fun release() {
        // Stopped and cleared before super.release(); a second release finds it null and does
        // nothing here.
        renderer?.stop()
        renderer = null
        super.release()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Searches the loaded ad object for a WebView, using the md value from the config for this
        // mediation SDK, and attaches each one found to webViewTracker; adConfig!! throws if no
        // config was loaded.
        ReflectionHelper.search(
            ReflectionId.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            adConfig!!.refGenericDetails().getActualMd(adHandler.mediationSdk(), AdFormat.REWARDED_INTERSTITIAL)
        ) {
            webViewTracker.attach(it)
        }
    }

    override fun setMediatorExtraData(adView: Any?, mediatorExtraData: AdData2?) {
        val params = EventTriggerParams(
            networkParams().adUnitInfo().mediationSdk(),
            AdFormat.REWARDED_INTERSTITIAL,
            ReflectionId.ADMOB_REWARDED_INTERSTITIAL_TRIGGER,
            null
        )
        // With null extra data the current adHandler is kept and params goes unused; adFormat!!
        // throws if the format is null.
        mediatorExtraData?.let {
            adHandler = MediatorAdHandler(
                adView,
                featureSet()?.params()?.activityNames(),
                adContext(),
                adFormat!!,
                it,
                params
            )
        }
    }
}
