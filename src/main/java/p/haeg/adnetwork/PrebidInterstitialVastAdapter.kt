/*
 * Adapts Prebid interstitial VAST ads, with a feature set fixed to the Prebid SDK, the
 * interstitial format and the AdActivity display class. On construction, the session's ad object
 * is loaded and the ad display's view helper is passed to the web ad controller. Player config
 * queries go to a PlayerConfigProvider, which clearDelegate reloads after destroy. When the ad
 * loads, the resolved ad object goes to the base class, and the VAST WebView is looked up by
 * reflection when the config has web-view details.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import unnamed.SwitchingCallback
import unnamed.mediationSdk

/**
 * Adapter class for handling interstitial video ad views, implementing the AdNetworkAdapterContract interface.
 *
 */
class PrebidInterstitialVastAdapter(
    adNetworkParams: MediationAdSession,
) : AdAdapterBase(
    adNetworkParams = adNetworkParams, handleWebView = false,
    featureSet = FeatureSet(FeaturesParams(
        eventBus = adNetworkParams.eventBus,
        scope = adNetworkParams.scope,
        adSdk = AdSdk.PREBID,
        displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
        adFormat = AdFormat.INTERSTITIAL,
        mediationSdk = mediationSdk(adNetworkParams),
        placementId = adNetworkParams.mediatorExtraData.getBasicPlacementId(),
        displayDetector = NoOpListener()
    ))
), AdNetworkAdapterContract {

    /**
     * In declaration order this is initialized before the init block runs. adNetworkConfig and
     * getPlayerConfig both read from it.
     */
    private val playerConfigProvider = PlayerConfigProvider(adNetworkParams)


    /**
     * Initializes the adapter with the given ad object, mediator extra data, and an optional image view.
     */
    init {
        handleAdLoad(
            adObject = adNetworkParams.adObject,
            mediatorExtraData =  adNetworkParams.mediatorExtraData,
            adImageView = null
        )
        webAdController.onAdTagUpdated(adNetworkParams.adDisplay?.viewHelper)
    }

    override fun initAdWrapper(adObject: Any?, mediatorExtraData: AdData2) {
        // An in-app bidding adapter is built only when the session has inAppBidding; otherwise the
        // field becomes null. The cast throws if adDisplay is not a PrebidAdNetworkBase.
        prebidBannerAdapter = adNetworkParams
            .inAppBidding?.let { PrebidBannerAdapter(it,featureSet?.params?.displayActivityClassNameList, adNetworkParams.adDisplay as PrebidAdNetworkBase, mediatorExtraData, AdFormatType.INTERSTITIAL_VAST, eventBus) }
    }

    override fun destroy() {
        super.destroy()
        // The provider is reloaded after the base teardown has run.
        clearDelegate()
    }

    override fun adNetworkConfig(): AdNetworkConfig6 {
        return playerConfigProvider.adNetworkConfig()
    }

    override fun verificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Called when the ad is loaded. Passes on the resolved ad object and looks up the VAST web view.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        // The base class receives the resolved session ad object, while the original adNetworkView
        // remains the target of the reflection lookup below.
        super.onAdLoaded(AdObjectResolver.resolveAdObject(adNetworkParams))

        // The lookup is skipped when the config has no webViewDetails. Its return value is not
        // used here; webViewSession is passed in wrapped in a SwitchingCallback.
        adNetworkConfig().webViewDetails?.run {
            ReflectionHelper.call(
                identifier = ReflectionId.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
                returnType = WebView::class.java,
                target = adNetworkView,
                md = vastMD,
                SwitchingCallback(webViewSession)
            )
        }
    }

    override fun clearDelegate() {
        playerConfigProvider.reload()
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerConfigProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun onAdViewAttached(adNetworkView: Any?) {
        notifyAdDisplayed(adNetworkView)
    }
}
