/*
 * Adapts a Unity interstitial onto the shared IronSource/Unity base. The companion builds the
 * FeatureSet passed to the superclass constructor, with MRAID player data, the Unity SDK version
 * and the placement id. It also holds one AdController shared by all instances, loaded from
 * AdSdkRegistry on the companion's first access and reloaded on every resumeAd. When the ad's
 * activity is displayed, the adapter posts player-data-ready and starts a WebView extraction whose
 * depth comes from the shared controller. A forced close and a shown ad both notify with the ad
 * unit id before delegating to the base.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class UnityInterstitialAdapter(
    adNetworkParams: MediationAdSession,
) : IronSourceUnityAdBaseAdapter(
    adNetworkParams,
    UnityInterstitialFactory.createAdConfig(adNetworkParams),
    false,
), UnityShowListener {

    /**
     * Accessing createAdConfig in the superclass arguments triggers this companion's
     * initialisation before the first adapter exists.
     */
    private companion object UnityInterstitialFactory {

        // Unity interstitial controller shared by all instances of this adapter.
        private var sharedController: AdController? = null

        /**
         * Combines session-level values (event bus, scope, mediation SDK, placement id) with fixed
         * Unity interstitial values and the player data.
         */
        fun createAdConfig(adNetworkParams: MediationAdSession): FeatureSet {
            val playerData = createPlayerData(adNetworkParams)
            return FeatureSet(FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdk = AdSdk.UNITY,
                sdkVersion = UnitySdkInfo.getSdkVersion(),
                adFormat = AdFormat.INTERSTITIAL,
                mediationSdk = AdConfigUtils.mediationSdk(adNetworkParams),
                placementId = adNetworkParams.mediatorExtraData.placementId,
                playerData = playerData

            ))
        }

        /**
         * Describes the player as MRAID with the UNCACHEABLE reflection id, JSON work on
         * Dispatchers.Default and button work on Main. The two positional nulls fill the unnamed
         * slots.
         */
        private fun createPlayerData(adNetworkParams: MediationAdSession): UnityVideoAdapter =
            UnityVideoAdapter(
                PlayerParams(
                    sdk = AdSdk.UNITY,
                    adFormat = AdFormat.INTERSTITIAL,
                    dataType = AdDataType.MRAID,
                    scope = adNetworkParams.scope,
                    reflectionId = ReflectionId.UNCACHEABLE,
                    jsonMethods = Dispatchers.Default,
                    buttonJobs = Dispatchers.Main,
                    null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    null
                )
            )

        /**
         * Runs once per process on first companion access, so sharedController is set before any
         * instance is constructed.
         */
        init {
            loadInstance()
        }

        private fun loadInstance() {
            // The non-nullable cast requires the registry to return a non-null AdController for
            // UNITY interstitials.
            val adController = AdSdkRegistry.getInstance().getController(AdSdk.UNITY, AdFormat.INTERSTITIAL) as AdController
            setInstance(adController)
        }

        fun getInstance(): AdController? = sharedController

        fun setInstance(controller: AdController?) {
            sharedController = controller
        }
    }

    init {
        // Hands the session's ad object and mediator extra data to the provider setup during
        // construction, with no third argument.
        setupAdProvider(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun initAdWrapper(adView: Any?, mediatorExtraData: AdData2?) {
        // Leaves the current wrapper unchanged when either the view or the extra data is null.
        if (adView == null || mediatorExtraData == null) return
        // The new wrapper reuses the previous wrapper's viewWrapper when that is an
        // AdInfoExtractor. Video sessions send immediately.
        adInstance = UnityAdWrapper(
            adView = adView,
            displayActivityList = features?.params?.displayActivityClassNameList,
            mediatorExtraData = mediatorExtraData,
            adInfoExtractor = adInstance?.viewWrapper as? AdInfoExtractor,
            eventBus = eventDispatcher,
            shouldSendImmediately = adNetworkParams.isVideo(),
        )
    }

    override fun onForceCloseAd(limitTimeout: Long?) {
        // Notifies with the ad unit id before the base close handling runs.
        notifyEvent(adNetworkParams.mediatorExtraData.adUnitId)
        super.onForceCloseAd(limitTimeout)
    }

    override fun notifyActivityDisplayed(activity: Activity) {
        super.notifyActivityDisplayed(activity)
        // After the base handling, posts the activity itself as player data, then searches it for
        // the ad WebView.
        eventDispatcher.post(EventType.ON_AD_PLAYER_DATA_READY, activity)
        sendOnAdDisplayed(activity)
    }

    /**
     * Reads JSON from the current wrapper's content data regardless of the argument. It yields
     * null when that data is not a JSONObject.
     */
    override fun toJsonData(data: Any) = adInstance?.contentWrapper?.data as? JSONObject
    override fun extractAdObject(view: Any): Any? = null

    private fun sendOnAdDisplayed(from: Any?) {
        // Does nothing for a null source. The depth is the shared controller's jsonMD, or 0 when
        // there is no controller or no details. The web controller's response is passed as the
        // params for onAdDisplayed.
        from?.let {
            webViewExtractor.handle(
                WebViewExtractorParams(
                    coroutineScope = adNetworkParams.scope,
                    reflectionId = ReflectionId.UNITY_INTERSTITIAL_JSON_WEBVIEW,
                    from = it,
                    maxDepth = sharedController?.adNetworkDetails?.jsonMD ?: 0,
                    jsWrapperFlow = webViewSession,
                    adNetworkClass = UnityInterstitialAdapter::class.java,
                    functionName = "onAdDisplayed",
                    params = webAdController?.response,
                )
            )
        }
    }

    override fun resumeAd() {
        super.resumeAd()
        // Reloading replaces the shared controller for every instance, not just this one.
        loadInstance()
    }

    override fun extractAdData(view: Any?, adContent: String): Any? = view
    override fun onAdViewAttached(view: Any) {
        // Attaching a view is treated as the ad being displayed.
        notifyAdDisplayed(view)
    }

    override fun onAdShown() {
        // Uses the same ordering as onForceCloseAd: notify first, then the base handling.
        notifyEvent(adNetworkParams.mediatorExtraData.adUnitId)
        super.onAdShown()
    }
}
