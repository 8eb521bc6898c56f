/*
 * Adapts Moloco interstitial ads. The base class gets a feature set naming Moloco's VAST, MRAID
 * and static display activities, plus an ExoPlayer mute config. Construction looks up the
 * registered Moloco interstitial config and then hands the session's ad object to handleAdLoad.
 * initAdWrapper wraps the ad only when both it and its filter data are present, and it reads the
 * session's ad display as its extractor, so that must already be set. Activity readiness is
 * re-posted on the event bus as player-data-ready, and every refresh fetches the config again.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.AdConfigUtils
import unnamed.VolumeMethodNames

class MolocoInterstitialAdapter2(
    adNetworkParams: MediationAdSession
) : AdAdapterBase(
    adNetworkParams,
    createAdPlaceholder(adNetworkParams),
    false
) {

    /**
     * Null when the registry has no Moloco interstitial entry or that entry is of another type.
     */
    private var interstitialAdapter: MolocoInterstitialAdConfig? = null

    init {
        loadMolocoAdapter()
        handleAdLoad(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun initAdWrapper(obj: Any?, filterRefs: AdData2?) {
        if (obj == null || filterRefs == null) return
        safeRun {
            // Without an AdInfoExtractor as the session's ad display, no wrapper is built and
            // adHolder keeps its previous value.
            val api = adSession.adDisplay as? AdInfoExtractor ?: return@safeRun
            // A missing feature set or params passes a null activity list to the wrapper.
            val displayActivities = featureSet?.params?.displayActivityClassNameList
            adHolder = AdDataWrapper(
                obj,
                displayActivities,
                AdFormat.INTERSTITIAL,
                filterRefs,
                api,
                eventBus
            )
        }
    }

    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)
        eventBus.post(
            EventType.ON_AD_PLAYER_DATA_READY,
            payload = activity
        )
    }

    override fun onRefresh() {
        super.onRefresh()
        loadMolocoAdapter()
    }

    /**
     * Callers are told not to wait for verification of this ad.
     */
    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    private fun loadMolocoAdapter() {
        interstitialAdapter = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as? MolocoInterstitialAdConfig
    }

    /**
     * Attaching the ad view counts as the ad being displayed.
     */
    override fun onAdViewAttached(adView: Any?) {
        notifyAdDisplayed(adView)
    }

    companion object {
        /**
         * Targets Moloco's VAST ExoPlayer through its reflection id, and derives the volume
         * preference key from that id's name, giving "MOLOCO_INTERSTITIAL_EXOPLAYER_Pref_Key".
         */
        fun createPlayerConfig(adNetworkParams: MediationAdSession): ExoPlayerMuteHandler {
            val reflectionId = ReflectionId.MOLOCO_INTERSTITIAL_EXOPLAYER
            return ExoPlayerMuteHandler(
                PlayerParams(
                    sdk = AdSdk.MOLOCO,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    reflectionId = reflectionId,
                    setVolumeMethodName = VolumeMethodNames.setVolumeName(),
                    getVolumeMethodName = VolumeMethodNames.getVolumeName(),
                    volumePrefKey = "${reflectionId.name}_Pref_Key",
                    configOwner = PlayerConfigOwner.AD,
                )
            )
        }

        /**
         * Runs in the constructor's argument list, so it can use only the session and no instance
         * state.
         */
        private fun createAdPlaceholder(adNetworkParams: MediationAdSession) = FeatureSet(
            FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdk = AdSdk.MOLOCO,
                displayActivityClassNameList = listOf(
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity"
                ),
                adFormat = AdFormat.INTERSTITIAL,
                vendorKey = AdConfigUtils.getVendorKey(adNetworkParams),
                adObjectClassName = adNetworkParams.mediatorExtraData.placementId,
                playerFeatureSetConfig = createPlayerConfig(adNetworkParams)
            )
        )
    }
}
