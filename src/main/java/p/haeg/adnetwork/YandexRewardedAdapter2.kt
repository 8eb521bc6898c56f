/*
 * Controls a Yandex rewarded ad on top of BaseAdController2. The companion builds the feature set
 * passed to the super constructor, including an audio-track launcher. It also keeps a Yandex
 * rewarded config holder shared by all instances, which is loaded when the companion is first
 * initialized and reloaded on each resumeAd. Once the object is constructed, the init block hands
 * the session's ad object and extra data to handleAdLoad. When an activity is displayed, a
 * player-data-ready event carrying that activity is posted on the SDK event bus.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import unnamed.AdConfigUtils
import unnamed.l51
import unnamed.yb0

class YandexRewardedAdapter2(adNetworkParams: MediationAdSession) : BaseAdController2(
    adNetworkParams,
    createAdData(adNetworkParams),
    isNewFullScrnTracking = false,
) {

    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // When either argument is null, no wrapper is created and adProvider keeps its previous
        // value.
        if (adView != null && mediatorExtraData != null) {
            adProvider =
                YandexAdWrapper(
                    adObject = adView,
                    data = mediatorExtraData,
                    format = AdFormat.REWARDED,
                    displayActivities = config?.params?.displayActivityClassNameList,
                    infoExtractor = getAdDataProvider().getAdInfoExtractor() as AdInfoExtractor<*>,
                    sdkEventBus = getSdkEventBus()
                )
        }
    }

    init {
        // Runs after the superclass constructor, so the feature set built by createAdData is
        // already in place.
        handleAdLoad(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        // Super is notified even for a null activity; only the event post is skipped.
        activity ?: return

        getSdkEventBus().post(
            eventType = EventType.ON_AD_PLAYER_DATA_READY,
            extraData = activity,
        )
    }

    override fun toJsonData(data: Any): JSONObject? {
        // The argument is ignored. The JSON comes from the wrapper's data extractor and is null if
        // there is no wrapper or the data is not a JSONObject.
        return (adProvider?.getDataExtractor()?.data as? JSONObject)
    }

    override fun extractAdObject(initAdObject: Any?): Any? {
        return null
    }

    override fun extractAdData(initAdObject: Any?, adContent: String?): Any? {
        return initAdObject
    }

    override fun onAdViewAttached(adView: Any?) {
        processAdView(adView)
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun resumeAd() {
        super.resumeAd()
        loadSharedAdHolder()
    }

    private companion object YandexRewardedFactory {

        private var sharedAdHolder: AdConfigHolder? = null

        init {
            loadSharedAdHolder()
        }

        private fun loadSharedAdHolder() {
            // A config of any other type stores null, clearing the shared holder.
            AdSdkRegistry.getInstance().getConfig(AdSdk.YANDEX, AdFormat.REWARDED).let {
                storeAdHolder(it as? AdConfigHolder)
            }
        }

        private fun storeAdHolder(adHolder: AdConfigHolder?) {
            sharedAdHolder = adHolder
        }

        private fun createAdData(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    mutableList = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.YANDEX,
                    displayActivityClassNames = yb0.e("com.yandex.mobile.ads.common.AdActivity"),
                    format = AdFormat.REWARDED,
                    adConfig = AdConfigUtils.getAdConfig(adNetworkParams),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    audioTrack = createAudioTrack(adNetworkParams),
                )
            )
        }

        private fun createAudioTrack(adNetworkParams: MediationAdSession): CoroutineLauncher {
            val playerSdkStructureId = ReflectionId.YANDEX_REWARDED_AUDIO_TRACK
            // The reflection id serves as the player SDK id and, through its name, as the log tag.
            val playerParams = PlayerParams(
                adSdk = AdSdk.YANDEX,
                adFormat = AdFormat.REWARDED,
                dataType = AdDataType.JSON,
                coroutineScope = adNetworkParams.scope,
                playerSdkId = playerSdkStructureId,
                coroutineContext = l51.a(),
                updateContext = l51.c(),
                logTag = playerSdkStructureId.name,
                playerConfigOwner = PlayerConfigOwner.AD,

                )
            return CoroutineLauncher(
                playerParams = playerParams,
            )
        }
    }
}
