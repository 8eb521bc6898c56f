/*
 * Tracks myTarget rewarded ads. The companion holds the myTarget registry entry shared by all
 * instances, read when the class loads and again on each resume. It picks a media-player or
 * ExoPlayer tracker by the installed adapter version. When the view is ready, the session display
 * becomes a holder around the shared entry, and the provider wraps that same holder. The holder's
 * JSON data serves as the ad data, and video content triggers a player-data-ready event once an
 * activity is shown.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import unnamed.l51

internal class MyTargetRewardedAdapter(
    adNetworkParams: MediationAdSession
) : BaseAdController2(
    adNetworkParams,
    Factory.createProvider(adNetworkParams),
    false
) {

    init {
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: AdData?) {
        if (adView == null || mediatorExtraData == null) return
        // The holder captures the companion's entry as it stands now. A later resume does not
        // update a holder that already exists.
        adSession.adDisplay =
            MyTargetAdHolder(adFormat = AdFormat.REWARDED, adObject = Factory.currentAdObject)
        // The provider and the session share this one holder, which toJsonData and
        // notifyActivityDisplayed later read back.
        adProvider = MyTargetAdWrapper(
            adView = adView,
            additionalActivities = features?.params?.displayActivityClassNameList,
            adFormat = AdFormat.REWARDED,
            adData = mediatorExtraData,
            myRef = adSession.adDisplay as MyTargetAdHolder,
            eventBus = eventBus
        )
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        if (activity != null) {
            // Only video content posts the event. A missing holder or any other content type does
            // nothing.
            val contentTypeCheck = (adProvider?.adDisplay as? MyTargetAdHolder)
            when (contentTypeCheck?.getContentType()) {
                AdContentType.VIDEO -> {
                    eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
                }

                else -> {}
            }
        }
    }

    override fun extractAdObject(adView: Any?): Any? {
        return null
    }

    /**
     * Returns the view itself, ignoring the content string.
     */
    override fun extractAdData(adView: Any?, adContent: String?): Any? {
        return adView
    }

    /**
     * Ignores its argument and returns the holder's data only when that data is a JSONObject,
     * otherwise null.
     */
    override fun toJsonData(data: Any): JSONObject? {
        return (adProvider?.adDisplay?.getData() as? JSONObject)
    }

    override fun onAdViewAttached(adView: Any?) {
        notifyAdDisplayed(adView)
    }

    override fun resumeAd() {
        super.resumeAd()
        // Refreshes the shared entry, which affects every instance and every adapter built after
        // it.
        Factory.initSdkInstance()
    }

    private companion object Factory {

        /**
         * Companion state, shared across all instances and overwritten by each resume.
         */
        var currentAdObject: MyTargetAdObject? = null

        init {
            // The companion is set up when the outer class loads, so the entry is present before
            // createProvider runs in the constructor.
            initSdkInstance()
        }

        fun initSdkInstance() {
            val adapter = AdSdkRegistry.getInstance().getAdapter(AdSdk.MYTARGET, AdFormat.REWARDED)
            currentAdObject = adapter as? MyTargetAdObject
        }

        /**
         * @return [FeatureSet] containing the initial parameters
         */
        fun createProvider(
            adNetworkParams: MediationAdSession
        ): FeatureSet {
            // A selected tracker that does not implement AdCallbackHandler leaves the callback
            // handler null.
            val features = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                adSdk = AdSdk.MYTARGET,
                displayActivityClassNameList = listOf("com.my.target.common.MyTargetActivity"),
                adFormat = AdFormat.REWARDED,
                adConfigUtilsWrapper = AdConfigUtils.createConfigWrapper(adNetworkParams),
                placementId = adNetworkParams.mediatorExtraData.placementId,
                adCallbackHandler = createRewardedAdapter(adNetworkParams) as? AdCallbackHandler
            )
            return FeatureSet(features)
        }

        // Adapters older than 5.21.0 are tracked through the media player, newer ones through ExoPlayer
        fun createRewardedAdapter(
            adNetworkParams: MediationAdSession
        ): Any? {
            // With no metadata, the else branch below falls back to the media-player tracker.
            val adapterMetadata = AdNetworkRegistry.getAdapters()[AdSdk.MYTARGET]
            return if (adapterMetadata != null) {
                val comparisonResult = AdUtils2.compareVersions(
                    adapterMetadata.getAdapterVersion(),
                    "5.21.0"
                )
                // A negative comparison result selects the media-player tracker. Any other result
                // selects ExoPlayer.
                if (comparisonResult < 0) {
                    MediaPlayerRewardedAdapter(
                        adObject = currentAdObject,
                        adTrackingData = createAdDataWithReflection(
                            adNetworkParams, ReflectionId.MYTARGET_REWARDED_JSON_MEDIA_PLAYER
                        )
                    )
                } else {
                    ExoPlayerVolumeTracker(
                        adTrackingData = createAdDataWithReflection(
                            adNetworkParams, ReflectionId.MYTARGET_REWARDED_JSON_EXO_PLAYER
                        )
                    )
                }
            } else {
                MediaPlayerRewardedAdapter(
                    adObject = currentAdObject,
                    adTrackingData = createAdDataWithReflection(
                        adNetworkParams, ReflectionId.MYTARGET_REWARDED_JSON_MEDIA_PLAYER
                    )
                )
            }
        }

        /**
         * @return [PlayerParams] for tracking the ad's player through the given [reflectionId].
         */
        fun createAdDataWithReflection(
            adNetworkParams: MediationAdSession,
            reflectionId: ReflectionId
        ): PlayerParams {

            // Both player paths share the JSON data type and the fixed mute key "wm", and differ
            // only in reflectionId.
            return PlayerParams(
                sdk = AdSdk.MYTARGET,
                adFormat = AdFormat.REWARDED,
                adDataType = AdDataType.JSON,
                scope = adNetworkParams.scope,
                reflectionId = reflectionId,
                dataRequestDispatcher = l51.a(),
                playerExtractorDispatcher = l51.c(),
                muteKey = "wm",
                playerConfigOwner = PlayerConfigOwner.AD
            )

        }


    }
}
