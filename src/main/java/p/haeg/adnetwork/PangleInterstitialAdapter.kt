/*
 * Adapts Pangle interstitial ads to the base ad controller, which is given a config that treats
 * the ad as JSON data played by a media player. The constructor loads the Pangle settings before
 * preparing the ad wrapper, because initAdWrapper builds its data provider from them and leaves it
 * null when they are missing. extractJson then reads the ad's JSON from that provider. Views found
 * in the ad content and WebViews in the attached activity are gathered into viewCollector.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import unnamed.l51
import unnamed.st4

class PangleInterstitialAdapter : BaseAdController2 {

    /**
     * Reloaded by refreshConfig. Its refDetails supply the JSON metadata used for the view scan in
     * onAdContent.
     */
    private var pangleAd: PangleConfig? = null

    constructor(
        adNetworkParams: AdNetworkParams,
    ) : super(
        adNetworkParams = adNetworkParams,
        adSdkConfig = createConfig(adNetworkParams),
        false,
    ) {
        loadPangleAd()
        prepareAdWrapper(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    companion object Factory {

        fun createConfig(adNetworkParams: AdNetworkParams): AdSdkConfig =
            AdSdkConfig(
                AdSdkParams(
                    adNetworkId = adNetworkParams.adNetworkId,
                    adSdkId = adNetworkParams.adSdkId,
                    adSdk = AdSdk.PANGLE,
                    supportedAdFormats = PangleAdFormats.supportedFormats(),
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = st4.l(adNetworkParams),
                    calculateDisplayCriteria = adNetworkParams.mediatorExtraData.displayCriteria(),
                    playerConfig = createPlayerConfig(adNetworkParams)
                )
            )


        fun createPlayerConfig(adNetworkParams: AdNetworkParams): PlayerConfigHolder =
            PlayerConfigHolder(
                MediaPlayerConfig(
                    clientSdk = AdSdk.PANGLE,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.JSON,
                    adSdkId = adNetworkParams.adSdkId,
                    refGenericConfigAdNetworksDetails = ReflectionId.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                    backgroundDispatcher = l51.a(),
                    mainThreadDispatcher = Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )

    }

    /**
     * Without extra data the existing provider is kept unchanged. The provider reads Pangle data
     * through two reflection IDs, a main one and an alternative one. It also carries the feature
     * set's SDK parameter keys, which may be null.
     */
    override fun initAdWrapper(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        mediatorExtraData ?: return
        adDataProvider = pangleAd?.let {
            BannerAdapter(
                mediatorExtraData,
                AdFormatType.INTERSTITIAL_AD_JSON,
                AdFormat.INTERSTITIAL,
                PangleAdData(
                    pangle = it, ReflectionId.PANGLE_JSON_INTERSTITIAL_DATA,
                    ReflectionId.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA, AdFormat.INTERSTITIAL
                ),
                featureSet()?.sdkParams()?.keys(),
                adSdkEventBus
            )
        }
    }

    override fun onActivityAttached(activity: Activity?) {

        super.onActivityAttached(activity)

        // The player-data event is posted only when an activity exists, but WebView collection
        // below still runs when the activity is null.
        activity?.apply {
            adSdkEventBus.post(
                AdSdkEvent.ON_AD_PLAYER_DATA_READY,
                this
            )
        }

        viewCollector.addAll(WebViewUtils.findWebViews(activity))

    }

    override fun extractJson(data: Any): JSONObject? {

        // The provider's current format type, when present, is pushed to formatTracker before its
        // data is read.
        adDataProvider?.run {
            formatType()?.let {
                formatTracker?.update(it)
            }
        }

        // A missing provider, or data that is not a JSONObject, yields null.
        return adDataProvider?.adData()?.data as? JSONObject
    }

    override fun resolveView(view: Any?): Any? {
        return view
    }

    fun loadPangleAd() {
        val settings = SdkSettingsRegistry.getInstance()
        pangleAd =
            settings.getAdNetworkConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as PangleConfig
    }

    override fun refreshConfig() {
        super.refreshConfig()
        loadPangleAd()
    }

    override fun onAdContent(view: Any?, adContent: String?): Any? {
        // Views arrive through the callback, which drops a null set. The view is returned
        // unchanged whatever the scan finds.
        ViewScanner.scan(view, pangleAd?.refDetails()?.getJsonMD()) {
            onViewsCollected(it)
        }
        return view
    }

    private fun onViewsCollected(views: Set<*>?) {
        views ?: return
        viewCollector.addAll(views)
    }


    override fun onAdViewAvailable(view: Any?) {
        processView(view)
    }

}
