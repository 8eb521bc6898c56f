/*
 * Wraps a BidMachine rewarded ad in the shared adapter base. buildFeatures is a constructor
 * argument, so the feature set and its player tracker are built before the base class runs. The
 * init block then attaches the ad. After an activity is attached, the player-data-ready event goes
 * out on the event bus. Once the ad is ready with a view and mediator data, a BidMachineAdapter is
 * made around the view wrapper's info extractor.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class BidMachineRewardedAdapter2(adNetworkParams: MediationAdSession) :
    AdAdapterBase(adNetworkParams, buildFeatures(adNetworkParams), false) {

    init {
        // Runs after the base constructor, so the feature set passed to it already exists when the
        // ad object and mediator data are attached.
        attachAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    companion object {
        /**
         * The REWARDED format passed here makes FeatureSet add a RewardedAdController as its
         * format feature. The two VAST activity names become the display activity list that
         * onAdReady later reads back.
         */
        fun buildFeatures(adNetworkParams: MediationAdSession): FeatureSet =
            FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityNames = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity"
                    ),
                    presentationAdFormat = AdFormat.REWARDED,
                    resolveMediationSdk(adNetworkParams),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    playerParams = buildPlayerParams(adNetworkParams)
                )

            )

        private fun buildPlayerParams(adNetworkParams: MediationAdSession): MediaPlayerVideoAdapter {
            // The safe cast turns a missing factory, or one that is not a LevelPlayPlayerConfig,
            // into null. In that case no PollerConfig is built below.
            val bmPlayerConfig = AdSdkRegistry.instance.findFactory(
                AdSdk.BID_MACHINE,
                AdFormat.REWARDED
            ) as? LevelPlayPlayerConfig
            return MediaPlayerVideoAdapter(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.scope,
                    mediaPlayerWrapper = ReflectionId.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    playerExtractorDispatcher = DispatcherHolder.playerExtractorDispatcher,
                    callbackDispatcher = DispatcherHolder.callbackDispatcher,
                    configId = null,
                    configOwner = PlayerConfigOwner.AD,
                    playerPollerCfg = bmPlayerConfig?.playerPoller?.let {
                        // The registry's initial delay, timeout and multiplier map onto
                        // initDelayMs, retryCapMs and multiplierFraming. The poller shares the
                        // session scope and the callback dispatcher.
                        PollerConfig(
                            initDelayMs = it.initialDelayMS,
                            retryCapMs = it.timeoutMS,
                            multiplierFraming = it.delayMultiplier,
                            coroutineScope = adNetworkParams.scope,
                            callbackDispatcher = DispatcherHolder.callbackDispatcher,
                            sharedPrefKeyName = "javaClassBm_Shared_Pref_key",
                            globalMapKey = "javaClass"
                        )
                    },
                )
            )
        }
    }

    override fun onAttached(activity: Activity) {
        super.onAttached(activity)
        // Posted only after the base handler returns, with the activity as payload.
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onDisplay(view: Any?) {
        notifyDisplayed(view)
    }

    override fun onAdReady(adView: Any?, mediatorExtraData: AdData2?) {
        // Needs both arguments non-null and a view wrapper that implements AdInfoExtractor.
        // Otherwise adapter keeps whatever value it had.
        if (adView != null && mediatorExtraData != null) {
            (adHolder.viewWrapper as? AdInfoExtractor)?.let { adInfoExtractor ->
                adapter = BidMachineAdapter(
                    adObject = adView as Any,
                    classNames = ((featureSet?.params?.displayActivityClassNameList)),
                    adFormat = AdFormat.REWARDED,
                    mediatorData = mediatorExtraData,
                    extractor = adInfoExtractor,
                    eventBus = eventBus
                )
            }
        }
    }
}
