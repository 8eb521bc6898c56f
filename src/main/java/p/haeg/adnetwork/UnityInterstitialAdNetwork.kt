/*
 * Adapts an interstitial from AdSdk.UNITY to AdAdapterBase. The companion builds the FeatureSet
 * with a UnityVideoAdapter for VAST data, and init calls initialize with the session's ad object.
 * Presenting and timing out both call notifyShowComplete with the ad unit id before the base
 * handling runs. Attaching an activity posts ON_AD_PLAYER_DATA_READY with it and starts web view
 * extraction from that activity.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.defaultFormatTypeName
import unnamed.reflectionProvider
import unnamed.trackerProvider

class UnityInterstitialAdNetwork(
    adNetworkParams: MediationAdSession
) :
    AdAdapterBase(
        adNetworkParams = adNetworkParams,
        adData = createAdData(adNetworkParams), isManual = false
    ), UnityShowListener {


    companion object {
        /**
         * Lives in the companion because it runs as a superclass constructor argument, before the
         * instance exists.
         */
        fun createAdData(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    sdk = AdSdk.UNITY,
                    integrationType = UnityAdActivities.getActivityClassNames(),
                    format = AdFormat.INTERSTITIAL,
                    formatTypeDefaultName = defaultFormatTypeName(adNetworkParams),
                    rawAdUnit = adNetworkParams.getMediatorExtraData().getPlacementId(),
                    vastData = createVastData(adNetworkParams)
                )
            )
        }

        /**
         * Each call builds a new UnityVideoAdapter with player params for an INTERSTITIAL VAST ad
         * in the session scope.
         */
        fun createVastData(adNetworkParams: MediationAdSession): AdCallbackHandler {
            return UnityVideoAdapter(
                param = PlayerParams(
                    sdk = AdSdk.UNITY,
                    format = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    scope = adNetworkParams.getScope(),
                    configId = ReflectionId.UNCACHEABLE,
                    reflectionProvider = reflectionProvider(),
                    trackerProvider = trackerProvider(),
                    null,
                    configOwner = PlayerConfigOwner.AD,
                    null
                )
            )
        }
    }


    init {
        initialize(
            adNetworkParams.getAdObject(),
            adNetworkParams.getMediatorExtraData(),
            null
        )
    }


    override fun onAdViewAvailable(adView: Any?, mediatorExtraData: AdData2?) {
        // When either argument is null, no extractor is built and any earlier one stays; config is
        // null if the handler's extractor is not an AdInfoExtractor.
        if (adView != null && mediatorExtraData != null) {
            adDataExtractor = UnityInterstitialDataExtractor(
                adView = adView,
                activitiesList = getFeatureSet()?.getParams()?.getDisplayActivityClassNameList(),
                mediatorExtraData = mediatorExtraData,
                config = this.getAdHandler().getExtractor() as? AdInfoExtractor,
                dataHolder = getEventBus(),
                playerAdManager = this.getAdNetworkParams().isPlayerAdManaged()
            )
        }
    }

    override fun onViewAttached(applicationContext: Any?) {
        processView(applicationContext)
    }

    /**
     * The show is marked complete before the base presentation handling runs.
     */
    override fun onAdPresented() {
        notifyShowComplete(getAdNetworkParams().getMediatorExtraData().getAdUnitId())
        super.onAdPresented()
    }

    /**
     * Goes through applyTimeout, which calls the base onTimeoutReached rather than this override,
     * so the call does not recurse.
     */
    override fun onTimeoutReached(timeout: Long?) {
        applyTimeout(timeout)
    }

    /**
     * Marks the show complete first, so a timeout ends the show just as a presentation does.
     */
    override fun applyTimeout(timeout: Long?) {
        notifyShowComplete(getAdNetworkParams().getMediatorExtraData().getAdUnitId())
        super.onTimeoutReached(timeout)
    }

    /**
     * Base handling runs first; the activity is then posted as player data and used as the
     * extraction context.
     */
    override fun onActivityAttached(activity: Activity) {
        super.onActivityAttached(activity)
        getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        notifyAdDisplayed(activity)
    }

    /**
     * A null context skips extraction; the md id comes from the factory config's VAST MD, or 0
     * when any step of that chain is null.
     */
    fun notifyAdDisplayed(from: Any?) {
        if (from == null) return
        getWebViewExtractor().extract(
            WebViewExtractorParams(
                adInfo = getAdNetworkParams().getScope(),
                configId = ReflectionId.UNCACHEABLE,
                context = from,
                adLoadedMdId = UnityInterstitialAdapter.factory.getConfig()?.getPlayerDetails()?.getVastMD() ?: 0,
                adId = webViewListener,
                delegateClass = this::class.java,
                delegateMethod = "onAdDisplayed",
                partnerOptData = mediationData?.getPartnerOptData(),
            )
        )
    }

}
