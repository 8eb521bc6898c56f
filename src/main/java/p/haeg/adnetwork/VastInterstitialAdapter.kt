/*
 * Adapter for BidMachine VAST interstitials shown in either VastActivity class. Its companion
 * builds the FeatureSet passed to AdAdapterBase, including a media player adapter. That adapter's
 * polling settings come from the registered BidMachine interstitial player config. init then sets
 * up the ad provider. When the ad view is ready, it creates a BidMachineAdapter from the display
 * activity names and the provider's extractor. When an activity is ready, it posts
 * ON_AD_PLAYER_DATA_READY with that activity.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class VastInterstitialAdapter(adNetworkParams: MediationAdSession) :
    AdAdapterBase(
        adNetworkParams,
        buildAdConfig(adNetworkParams),
        false
    ) {


    init {
        val adObj = adNetworkParams.adObject
        val adData = adNetworkParams.mediatorExtraData
        setupAdProvider(adObj, adData, null)
    }

    /**
     * No BidMachineAdapter is created if the view or extra data is null, or if the provider's ad
     * config is not an AdInfoExtractor.
     */
    override fun onAdViewReady(adView: Any?, mediatorExtraData: AdData?) {
        if (adView == null || mediatorExtraData == null) return
        val adExtractor = adAdapterProvider.adConfig as? AdInfoExtractor<*> ?: return
        // Null when featureSet or its params are absent, and passed on as null.
        val activityClassNames = featureSet?.params?.displayActivityClassNameList
        dataTypeSpecificAdapter = BidMachineAdapter(adView, activityClassNames, AdFormat.INTERSTITIAL, mediatorExtraData, adExtractor, eventBus)
    }

    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)
        // Posted only after the base handling has run.
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onAdViewChanged(view: Any?) {
        updateAdView(view)
    }


    companion object VastAdParamsFactory {
        /**
         * Both package variants of VastActivity are listed as activities to watch.
         */
        fun buildAdConfig(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BID_MACHINE,
                    activityClassNameList = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity",
                        "io.bidmachine.iab.vast.activity.VastActivity",
                    ),
                    adFormat = AdFormat.INTERSTITIAL,
                    qmSdk = adNetworkParams.resolveMediationSdk(),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    adPlayerParams = buildPlayerConfig(adNetworkParams)
                )
            )
        }

        /**
         * Reads the player config registered for BidMachine interstitials, which must be a
         * LevelPlayPlayerConfig to be used.
         */
        fun buildPlayerConfig(adNetworkParams: MediationAdSession): MediaPlayerVideoAdapter {
            val playerConfig = AdSdkRegistry.getInstance().getRegisteredAdapter(
                adSdk = AdSdk.BID_MACHINE,
                adFormat = AdFormat.INTERSTITIAL
            ) as? LevelPlayPlayerConfig

            val playerConfigPoller = playerConfig?.playerPoller

            // A poller is built only when that config exists and has a playerPoller. It copies the
            // initial delay, timeout and multiplier, and runs in the session scope. Otherwise
            // playerPoller is null.
            val typeAdapterPoller = playerConfigPoller?.let {
                PollerConfig(
                    initialDelayMs = it.initialDelayMS,
                    timeoutMs = it.timeoutMS,
                    delayMultiplier = it.delayMultiplier,
                    coroutineScope = adNetworkParams.scope,
                    dispatcherIO = DispatcherProvider.getCallbackDispatcher(),
                    sharedPrefKey = "javaClassBm_Shared_Pref_key",
                    sharedPrefClass = ::javaClass.name
                )
            }

            // The player is bound to VAST data and PlayerConfigOwner.AD, with no player object
            // supplied. Extraction uses the player extractor dispatcher and callbacks use the
            // callback dispatcher.
            return MediaPlayerVideoAdapter(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    dataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    playerObjRefId = ReflectionId.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    dispatcherDefault = DispatcherProvider.getPlayerExtractorDispatcher(),
                    dispatcherIO = DispatcherProvider.getCallbackDispatcher(),
                    playerObj = null,
                    playerConfig = PlayerConfigOwner.AD,
                    playerPoller = typeAdapterPoller
                )
            )
        }
    }
}
