/*
 * Wraps a Bigo rewarded ad in the shared adapter base. Construction first looks up the Bigo
 * rewarded config from the registry, then attaches the ad. An attached activity posts the
 * player-data-ready event and starts a web view extraction from that activity. The config decides
 * the extraction depth and whether onAdReady builds a BigoAdapter. onReset repeats the lookup so a
 * reset adapter reads the registry again.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoRewardedAdapter2(adNetworkParams: MediationAdSession) :
    AdAdapterBase(adNetworkParams, buildFeatures(adNetworkParams), false) {

    /**
     * Holds the registry config. onAdReady and reportDisplayed read it, and a null value makes
     * onAdReady do nothing.
     */
    var mediaPlayer: BigoRewardedConfig? = null

    init {
        // Runs before attachAd so mediaPlayer is already set by the time anything that follows the
        // attach reads it.
        loadRewardedAd()
        attachAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    companion object {
        fun buildFeatures(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BIGO_ADS,
                    displayActivityNames = activityNames(),
                    presentationAdFormat = AdFormat.REWARDED,
                    resolveMediationSdk(adNetworkParams),
                    adUnitId = adNetworkParams.mediatorExtraData.placementId,
                    playerParams = buildPlayerParams(adNetworkParams)
                )
            )
        }

        private fun activityNames(): List<String> =
            listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity")

        private fun buildPlayerParams(adNetworkParams: MediationAdSession): BigoMuteTracker =
            BigoMuteTracker(
                PlayerParams(
                    adSdk = AdSdk.BIGO_ADS,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.scope,
                    mediaPlayerWrapper = ReflectionId.BIGO_REWARDED_MEDIA,
                    playerExtractorDispatcher = DispatcherHolder.playerExtractorDispatcher,
                    callbackDispatcher = DispatcherHolder.callbackDispatcher,
                    configId = ReflectionId.BIGO_REWARDED_MEDIA.name,
                    configOwner = PlayerConfigOwner.AD,
                )
            )
    }

    override fun onAttached(activity: Activity) {
        super.onAttached(activity)
        eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        // Runs after the ready event is posted, so extraction starts from the same activity
        // listeners just received.
        reportDisplayed(activity)
    }

    private fun reportDisplayed(from: Any?) {
        // A null reference means no extraction is started.
        from ?: return
        webViewExtractor.startExtraction(
            WebViewExtractorParams(
                coroutineScope = adHolder.coroutineScope,
                reflectionId = ReflectionId.BIGO_REWARDED_WV,
                fromReference = from,
                maxDepth = mediaPlayer?.details?.md ?: 13,
                jsWrapperFlow = session,
                adNetworkClass = BigoRewardedAdapter2::class.java,
                functionName = "onAdDisplayed",
                params = webAdController?.response?.apply { setDataType(AdDataType.VAST) }
            )
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        // This adapter never asks callers to wait for verification.
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun loadRewardedAd() {
        // A registry miss leaves mediaPlayer null. onAdReady then skips building the adapter until
        // a later lookup succeeds.
        mediaPlayer = AdSdkRegistry.instance.findFactory(
            AdSdk.BIGO_ADS,
            AdFormat.REWARDED
        ) as BigoRewardedConfig?
    }

    override fun onDisplay(view: Any?) {
        notifyDisplayed(view)
    }

    override fun onReset() {
        super.onReset()
        // Reloads only after the base reset has finished.
        loadRewardedAd()
    }

    override fun onAdReady(adView: Any?, mediatorExtraData: AdData2?) {
        if (adView != null && mediatorExtraData != null) {
            (adHolder.viewWrapper as? AdInfoExtractor)?.let { adInfoExtractor ->
                if(mediaPlayer == null) return
                adapter = BigoAdapter(
                    adObject = adView as Any,
                    displayActivityNames = ((featureSet?.params?.displayActivityClassNameList)),
                    adFormat = AdFormat.REWARDED,
                    mediatorExtraData = mediatorExtraData,
                    adInfoExtractor = adInfoExtractor,
                    eventBus = eventBus
                )
            }
        }
    }
}
