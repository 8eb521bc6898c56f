/*
 * Controller for myTarget interstitials arriving through mediation. The companion builds the
 * feature set, which hooks MyTargetActivity and sets up JSON player data through ExoPlayerAdapter.
 * Construction attaches the ad, setupAdView wraps it in MyTargetAdWrapper, and a player-data-ready
 * event is posted when a video ad's activity is shown. The companion's cachedHandler is shared by
 * every instance; it is loaded from the registry when the companion initialises and again on each
 * reset.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import unnamed.AdConfigUtils
import unnamed.CollectionUtils
import unnamed.PlayerActivityMethods

internal class MyTargetLoadedAdapter(
    adNetworkParams: MediationAdSession,
) : BaseAdController2(
    adNetworkParams = adNetworkParams,
    config = createConfig(adNetworkParams),
    showAlways = false
) {

    init {
        // Runs after the base constructor has taken the config from createConfig.
        attachAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun setupAdView(adNetworkView: Any?, mediatorExtraData: AdData2?) {
        // With a null view or null mediator data no wrapper is built and adWrapper keeps its
        // previous value.
        if (adNetworkView == null || mediatorExtraData == null) {
            return
        }
        val displayActivityClassNames = getConfigWrapper()
            ?.getParams()
            ?.displayActivityClassNameList
        // The cast throws if the extractor is of another type.
        val extractor = getAdNetworkData().dataExtractor as MyTargetDataExtractor
        adWrapper = MyTargetAdWrapper(
            adNetworkView,
            displayActivityClassNames,
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            extractor,
            getEventBus()
        )
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        if (activity != null) {
            // adWrapper!! throws NullPointerException if setupAdView never built a wrapper.
            val extractor = adWrapper!!.getExtractor() as? MyTargetDataExtractor
            // The event is posted only for VIDEO content; a null extractor from the as? cast posts
            // nothing.
            if (extractor?.adState == AdContentType.VIDEO) {
                getEventBus().post(EventType.ON_AD_PLAYER_DATA_READY, activity)
            }
        }
    }

    override fun extractJsonData(data: Any): JSONObject? {
        // Returns null when there is no wrapper or the extractor's data is not a JSONObject.
        return adWrapper?.getExtractor()?.getData() as? JSONObject
    }

    override fun extractAdObject(adObject: Any?): Any? {
        return null
    }

    override fun reset() {
        super.reset()
        // Refreshes the shared handler after base reset, so adapters built afterwards get the
        // registry's current config.
        loadCachedHandler()
    }

    override fun processAdContent(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun onAdViewAttached(view: Any?) {
        handleAdDisplayed(view)
    }

    companion object {

        /**
         * Shared by every instance; null when the registry holds no WebViewInterstitialConfig for
         * myTarget interstitials.
         */
        var cachedHandler: WebViewInterstitialConfig? = null

        fun createConfig(adNetworkParams: MediationAdSession): FeatureSet {
            return FeatureSet(
                FeaturesParams(
                    config = adNetworkParams.adNetworkConfig,
                    sdkVersion = adNetworkParams.sdkVersion,
                    sdk = AdSdk.MYTARGET,
                    hookMethods = CollectionUtils.listOf("com.my.target.common.MyTargetActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    disableOriginAd = AdConfigUtils.disableOriginAd(adNetworkParams),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    listener = createAdRequest(adNetworkParams)
                )
            )
        }

        fun createAdRequest(adNetworkParams: MediationAdSession): ExoPlayerAdapter {
            return ExoPlayerAdapter(
                controller = cachedHandler,
                params = PlayerParams(
                    adSdk = AdSdk.MYTARGET,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.JSON,
                    version = adNetworkParams.sdkVersion,
                    reflectionId = ReflectionId.UNCACHEABLE,
                    activityDestroyMethod = PlayerActivityMethods.onDestroyMethod(),
                    activityOnBackPressed = PlayerActivityMethods.onBackPressedMethod(),
                    extraData = null,
                    configOwner = PlayerConfigOwner.AD,
                )
            )
        }

        /**
         * Runs when the companion initialises, which is before createConfig's first call, so the
         * first ExoPlayerAdapter already sees a loaded value or null.
         */
        init {
            loadCachedHandler()
        }

        fun loadCachedHandler() {
            // as? gives null instead of throwing for a missing or differently typed config.
            cachedHandler =
                AdSdkRegistry.getInstance()
                    .getConfig(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? WebViewInterstitialConfig
        }
    }

}
