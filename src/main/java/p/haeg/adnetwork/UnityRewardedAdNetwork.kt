/*
 * Drives a Unity rewarded ad through the shared controller. Construction builds a feature set with
 * Unity keys and a Unity player handler, then initialises the ad. On show, it posts the activity
 * as player data and starts extracting the rewarded WebView from the activity, using the jsonMD of
 * one Unity rewarded config shared by all instances. A close or force-close first reports show
 * completion for the ad's uuid.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class UnityRewardedAdNetwork(
    adNetworkParams: AdNetworkParams,
) : BaseAdController2<AdWrapper>(
    adNetworkParams,
    createAdDetails(adNetworkParams),
    false
), UnityShowListener {

    init {
        initAd(
            adNetworkParams.adObject(), adNetworkParams.adInfo(), null
        )
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // The wrapper needs an ad view, mediator extra data and raw data that is an
        // AdInfoExtractor; if any is missing, adWrapper keeps its earlier value.
        if (adView != null && mediatorExtraData != null) {
            val adInfoExtractor = adSource().rawData() as? AdInfoExtractor
            adInfoExtractor?.let {
                adWrapper = UnityRewardedAdWrapper(
                    adView,
                    featureSet()?.featuresParams()?.keys(),
                    mediatorExtraData,
                    eventBus(),
                    adInfoExtractor,
                    params().isEnabled()
                )
            }
        }
    }

    override fun onForceCloseAd(limitTimeout: Long?) {
        // Show completion is reported before the base class handles the close.
        notifyShowComplete(params().adInfo().adUuid())
        super.onForceCloseAd(limitTimeout)
    }

    override fun onAdClosed() {
        notifyShowComplete(params().adInfo().adUuid())
        super.onAdClosed()
    }


    override fun resumeAd() {
        super.resumeAd()
        // Replaces the companion's shared config, so every instance sees the reloaded value.
        loadSdkInstance()
    }

    override fun toJsonData(data: Any): JSONObject? {
        return adWrapper?.rawData()?.data as? JSONObject
    }

    override fun onAdViewAttached(view: Any?) {
        displayAd(view)
    }

    override fun extractAdData(
        view: Any?,
        adContent: String,
    ): Any? {
        return view
    }

    override fun extractAdObject(view: Any?): Any? {
        return null
    }

    override fun onAdShow(activity: Activity) {
        super.onAdShow(activity)
        // Posted before extraction starts; ON_AD_PLAYER_DATA_READY listeners such as
        // PlayerBlockEventCollector keep the activity as their latest player data.
        eventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        showRewardedAd(activity)
    }

    private fun showRewardedAd(adView: Any?) {
        adView ?: return

        extractionManager().startExtraction(
            ExtractionParams(
                params().coroutineScope(),
                ReflectionId.UNITY_REWARDED_WEBVIEW,
                adView,
                sdkInstance?.adNetworksDetails()?.jsonMD ?: 0,
                webViewHandler,
                UnityRewardedAdNetwork::class.java,
                "onAdDisplayed",
                adReporter?.currentState()
            )
        )
    }

    companion object {

        /**
         * Lives in the companion, so all instances share one config.
         */
        private var sdkInstance: UnityRewardedConfig? = null

        /**
         * Comes after the sdkInstance declaration on purpose: if it came earlier, the property's
         * null initialiser would run afterwards and erase the loaded config.
         */
        init {
            loadSdkInstance()
        }

        fun createAdDetails(
            adNetworkParams: AdNetworkParams,
        ): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    adNetworkParams.adUnitId(),
                    adNetworkParams.coroutineScope(),
                    AdSdk.UNITY,
                    UnityKeys.keys(),
                    AdFormat.REWARDED,
                    HashUtil.hash(adNetworkParams),
                    adNetworkParams.adInfo().extraInfo(),
                    createRewardedParams(adNetworkParams)
                )
            )
        }

        fun createRewardedParams(
            adNetworkParams: AdNetworkParams,
        ): PlayerHandler {
            // Uses ReflectionId.UNCACHEABLE as the player reflection id, with JSON ad data owned
            // by the ad.
            return UnityPlayerHandler(
                PlayerParams(
                    AdSdk.UNITY,
                    AdFormat.REWARDED,
                    AdDataType.JSON,
                    adNetworkParams.coroutineScope(),
                    ReflectionId.UNCACHEABLE,
                    PlayerDefaults.primary(),
                    PlayerDefaults.secondary(),
                    null,
                    PlayerConfigOwner.AD,
                    null
                )
            )
        }

        private fun loadSdkInstance() {
            // The cast targets a non-null type, so a null or differently typed config throws; from
            // the companion init, that happens during companion initialisation.
            storeSdkInstance(ConfigProvider.instance().configFor(AdSdk.UNITY, AdFormat.REWARDED) as UnityRewardedConfig)
        }

        private fun storeSdkInstance(sdkInstance: UnityRewardedConfig) {
            this.sdkInstance = sdkInstance
        }

    }

}
