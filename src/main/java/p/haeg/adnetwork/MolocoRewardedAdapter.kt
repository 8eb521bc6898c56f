/*
 * Tracks Moloco rewarded ads. Its feature set lists Moloco's three renderer activities and an
 * ExoPlayer mute handler that reads VAST data. It fetches the Moloco rewarded registry entry at
 * construction and again on every refresh. When the view is ready, it wraps it with the session's
 * display extractor. Each activity start posts a player-data-ready event, and the ad counts as
 * displayed as soon as it is ready.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.l51

internal class MolocoRewardedAdapter(
    adNetworkParams: MediationAdSession
) : AdAdapterBase(
    adNetworkParams,
    Factory.createProvider(adNetworkParams),
    false
) {

    /**
     * Stays null when the registry entry is not a PlayerConfigOwnerImpl.
     */
    private var molocoAd: PlayerConfigOwnerImpl? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The null initializer
     * above therefore runs first, and this load is not overwritten.
     */
    init {
        loadMolocoAd()
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: AdData?) {
        // The wrapper is built only when both arguments are non-null and the session's display can
        // extract ad info. Otherwise adInstance keeps its previous value.
        if (adView != null && mediatorExtraData != null) {
            val adDisplay = adSession.adDisplay
            if (adDisplay is AdInfoExtractor) {
                adInstance = AdDataWrapper(
                    adView = adView,
                    additionalActivities = features?.params?.displayActivityClassNameList,
                    adFormat = AdFormat.REWARDED,
                    adData = mediatorExtraData,
                    extractor = adDisplay,
                    eventBus = eventBus
                )
            }
        }
    }

    override fun onActivityStarted(activity: Activity?) {
        super.onActivityStarted(activity)
        // Posted on every activity start, not only the first one.
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
    }


    override fun onAdRefresh() {
        super.onAdRefresh()
        // Re-reads the registry so that a refreshed ad uses the current Moloco entry.
        loadMolocoAd()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    fun loadMolocoAd() {
        val molocoAd = AdSdkRegistry.getInstance().getAdapter(AdSdk.MOLOCO, AdFormat.REWARDED)
        this.molocoAd = molocoAd as? PlayerConfigOwnerImpl
    }

    override fun onAdReady(view: Any?) {
        notifyAdDisplayed(view)
    }

    private companion object Factory {

        fun createProvider(
            adNetworkParams: MediationAdSession
        ): FeatureSet {
            val features = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                adSdk = AdSdk.MOLOCO,
                displayActivityClassNameList = listOf(
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity",
                ),
                adFormat = AdFormat.REWARDED,
                adConfigUtilsWrapper = AdConfigUtils.createConfigWrapper(adNetworkParams),
                placementId = adNetworkParams.mediatorExtraData.placementId,
                adCallbackHandler = createRewardedAdData(adNetworkParams)
            )
            return FeatureSet(features)
        }

        /**
         * The mute key comes from the enum constant's name, giving
         * "MOLOCO_REWARDED_EXOPLAYER_Pref_Key".
         */
        fun createRewardedAdData(adNetworkParams: MediationAdSession): ExoPlayerMuteHandler {
            return ExoPlayerMuteHandler(
                setUpParams = PlayerParams(
                    sdk = AdSdk.MOLOCO,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    reflectionId = ReflectionId.MOLOCO_REWARDED_EXOPLAYER,
                    dataRequestDispatcher = l51.a(),
                    playerExtractorDispatcher = l51.c(),
                    muteKey = "${ReflectionId.MOLOCO_REWARDED_EXOPLAYER.name}_Pref_Key",
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }
    }
}
