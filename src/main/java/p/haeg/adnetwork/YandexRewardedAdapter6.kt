/*
 * Wires a Yandex rewarded ad into the engine. The companion builds the feature set, including a
 * VAST player adapter, as a constructor argument before the base constructor runs. The init block
 * then fetches the rewarded config and passes the session's ad to loadAdWithData. loadAd wraps the
 * ad in a YandexAdWrapper tied to the Yandex ad activity class, and displaying an activity posts a
 * player-data event on the shared dispatcher. The config is read again on each refresh.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.AdConfigUtils
import unnamed.CollectionUtils
import p.haeg.adnetwork.DeviceInfo

@OptIn(InternalMibeFenApi::class)
class YandexRewardedAdapter6(
    adNetworkParams: MediationAdSession,
) : AdAdapterBase<Any?, DefaultDispatcher2>(
    adNetworkParams,
    createDetails(adNetworkParams),
    false
) {
    private var adConfigHolder: AdConfigHolder? = null

    init {
        loadRewardedAd()
        loadAdWithData(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun loadAd(adData: Any?, mediatorExtraData: AdData2?) {
        // Missing data, missing extras, or a display that is not an AdInfoExtractor leaves adapter
        // unchanged.
        adData ?: return
        mediatorExtraData ?: return
        adNetworkParams.adDisplay?.let {
            if (it !is AdInfoExtractor) {
                return
            }
            // Null when the feature params are missing; otherwise the single Yandex activity class
            // name set in createDetails.
            val activityList = features?.params?.displayActivityClassNameList
            adapter = YandexAdWrapper(
                adData,
                activityList,
                AdFormat.REWARDED,
                mediatorExtraData,
                it,
                eventDispatcher
            )
        }
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        // The event fires only for a non-null activity, and only after the base class has handled
        // it.
        activity?.let {
            eventDispatcher.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        loadRewardedAd()
    }

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    private fun loadRewardedAd() {
        adConfigHolder =
            AdSdkRegistry.getSdkConfig(AdSdk.YANDEX, AdFormat.REWARDED) as? AdConfigHolder
    }

    override fun onAdViewAttached(adData: Any?) {
        this.notifyAdDisplayed(adData)
    }

    companion object Factory {
        /**
         * Runs as a constructor argument, so it can use only the session and no instance state.
         */
        fun createDetails(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                params = FeaturesParams<PlayerViewAdapter>(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.YANDEX,
                    displayActivityClassNameList = CollectionUtils.singletonList("com.yandex.mobile.ads.common.AdActivity"),
                    presentationAdFormat = AdFormat.REWARDED,
                    mediationSdk = AdConfigUtils.getMediationSdk(adNetworkParams),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    playerMuter = createPlayerAdData(adNetworkParams),
                )
            )
        }

        fun createPlayerAdData(adNetworkParams: MediationAdSession): PlayerViewAdapter {
            val reflectionId = ReflectionId.YANDEX_REWARDED_AUDIO_TRACK
            // Player data is extracted on the IO dispatcher and reported on the main one. Stats
            // are stored under the reflection id's name.
            return PlayerViewAdapter(
                PlayerParams<PlayerViewDataExtractor>(
                    adSdk = AdSdk.YANDEX,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.scope,
                    reflectionId = reflectionId,
                    playerExtractorDispatcher = DeviceInfo.getIoDispatcher(),
                    callbackDispatcher = DeviceInfo.getMainDispatcher(),
                    sharedPrefKeyForStats = reflectionId.name,
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }
    }
}
