/*
 * Adapts a Pangle rewarded ad, whose data is read as JSON, into the shared ad controller. The
 * companion builds the feature set and a JSON media-player adapter for the PANGLE rewarded format.
 * The constructor loads the registry config and then handles the session's ad object. The config
 * read from the registry builds the ad provider, and resumeAd reloads it. Displayed activities
 * feed the event bus and impression tracker, and keyword results from view binding are reported as
 * blocked reasons.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import unnamed.AdConfigUtils
import unnamed.l51

internal class PangleRewardedAdapter : BaseAdController2 {
    /**
     * Reloaded from the registry on construction and on resume; while it is null, initAdWrapper
     * sets adProvider to null.
     */
    private var config: PangleRewardedConfig? = null

    companion object ConfigFactory {

        /**
         * Collects the session's event bus, scope, placement and mediation SDK with the Pangle
         * version and player adapter.
         */
        private fun createConfig(adNetworkParams: MediationAdSession): FeatureSet<MediaPlayerVideoAdapter> {
            return FeatureSet(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    sdkType = AdSdk.PANGLE,
                    sdkVersion = SdkVersionProvider.instance.getVersion(),
                    format = AdFormat.REWARDED,
                    mediationSdk = AdConfigUtils.getMediationSdk(adNetworkParams),
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    mediaPlayerVideoAdapter = createPlayerConfig(adNetworkParams)
                )
            )
        }

        /**
         * Fixed to the PANGLE, REWARDED and JSON values with the rewarded media-player reflection
         * id, with the player config owned by the ad.
         */
        private fun createPlayerConfig(adNetworkParams: MediationAdSession): MediaPlayerVideoAdapter {
            val playerConfig = PlayerParams(
                AdSdk.PANGLE,
                AdFormat.REWARDED,
                AdDataType.JSON,
                adNetworkParams.scope,
                ReflectionId.PANGLE_JSON_REWARDED_MEDIA_PLAYER,
                l51.a(),
                l51.c(),
                null,
                PlayerConfigOwner.AD
            )
            return MediaPlayerVideoAdapter(playerConfig)
        }
    }

    constructor(adNetworkParams: MediationAdSession) : super(
        adNetworkParams,
        createConfig(adNetworkParams), false
    ) {
        // Config is loaded before the ad object is handled, so the ad handling has it available.
        loadConfig()
        handleAdLoad(view = adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun initAdWrapper(view: Any?, adExtraData: AdData?) {
        // Without extra data, the existing adProvider is left unchanged.
        if (adExtraData == null) return
        adProvider = config?.let {
            val dataBuilder = PangleAdData(
                it, ReflectionId.PANGLE_JSON_REWARDED_DATA,
                ReflectionId.PANGLE_JSON_REWARDED_ALTERNATIVE_DATA,
                dataType = AdFormat.REWARDED
            )
            // Built with the REWARDED_AD_JSON format and, if present, the display-activity class
            // names from the feature params.
            PangleBannerAdapter(
                adData = adExtraData,
                format = AdFormatType.REWARDED_AD_JSON,
                adFormat = AdFormat.REWARDED,
                dataProvider = dataBuilder,
                featureSetId = features?.params?.displayActivityClassNameList,
                eventBus
            )
        }
    }

    override fun extractAdObject(view: Any?): Any? {
        return view
    }

    override fun toJsonData(data: Any): JSONObject? {
        // This requires adProvider to be set, since the non-null assertion throws otherwise;
        // non-JSON data yields null.
        val adData = adProvider!!.adViewWrapper?.data
        return if (adData is JSONObject) adData else null
    }

    override fun notifyActivityDisplayed(activity: Activity?) {
        super.notifyActivityDisplayed(activity)
        // The data-ready event is posted only for a non-null activity, but the WebView search runs
        // in either case.
        activity?.let { eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, it) }
        impressionTracker.registerView(WebViewUtils.findWebView(activity))
    }

    override fun extractAdData(view: Any, adContent: String): Any? {
        val viewId = config?.getAdNetworksDetails()?.jsonMD
        // The view is bound under the config's jsonMD id, and the callback result goes to
        // applyKeywords; the view itself is returned unchanged.
        ViewBinder.bind(view, viewId) { result ->
            applyKeywords(result)
        }
        return view
    }

    private fun applyKeywords(blockedKeywords: Set<String>?) {
        // A null keyword set reports nothing.
        if (blockedKeywords == null) return
        impressionTracker.notifyBlockedReasons(blockedKeywords)
    }

    override fun resumeAd() {
        super.resumeAd()
        loadConfig()
    }

    private fun loadConfig() {
        // The registry must return a PangleRewardedConfig; the plain cast throws for any other
        // value, null included.
        config = registry.getConfig(
            AdSdk.PANGLE, AdFormat.REWARDED
        ) as PangleRewardedConfig
    }


    override fun onAdViewAttached(view: Any) {
        notifyAdDisplayed(view)
    }

}
