/*
 * Adapter for Prebid interstitial video ads shown through a mediator. The constructor builds a
 * feature set that watches the InterstitialVideo class and a player muter set up for VAST
 * interstitials, and init then locates the ad object. On load, it searches the ad view for a
 * WebView asynchronously and passes it to the view observer. On display, it publishes a displayed
 * event and, when dialog config exists, searches for the InterstitialVideo to publish player and
 * dialog events. Player config comes from a provider that refresh reloads, and onDestroy removes
 * the force-close listener.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView

import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class PrebidInterstitialVideoAdapter(
    adNetworkParams: MediationAdSession,
    private val reflectionIdParams: PrebidMediationRefIdParams
) : AdAdapterBase(
    adNetworkParams, FeatureSet(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(VIDEO_INTERSTITIAL_ACTIVITY),
            presentationAdFormat = AdFormat.INTERSTITIAL,
            mediationSdk = adNetworkParams.resolveMediationSdk(),
            adUnitId = adNetworkParams.mediatorExtraData.placementId,
            playerMuter =
            MediationPlayerMuter(
                PlayerParams(
                    adNetworkParams.resolveMediationSdk(),
                    AdFormat.INTERSTITIAL,
                    AdDataType.VAST,
                    adNetworkParams.scope,
                    reflectionIdParams.exoPlayer,
                    playerConfigOwner = PlayerConfigOwner.PREBID
                )
            )
        )
    ), limitMode = false
), AdNetworkAdapterContract {

    /**
     * This provider backs both getPlayerConfig and getPlayerConfigFor; refreshConfig reloads it.
     */
    private val configHelper = PlayerConfigProvider(adNetworkParams)
    /**
     * Its listener is removed by releaseEvents, which onDestroy calls.
     */
    private val eventHelper = DialogForceCloseHandler(adNetworkParams)

    init {
        findAdObject(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Returned unconditionally, whatever the state of the ad.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdDisplayed(adView: Any?) {
        // The view lookup and the displayed event come first; the dialog search below only adds
        // the later events.
        findViewByClassName(getAdNetworkParams().mediatorExtraData.view)
        getEventBus().publish(AdEvent.ON_AD_DISPLAYED, adView)
        // Guarding on the class being on the classpath keeps the InterstitialVideo reference below
        // from being resolved when the Prebid SDK is absent.
        if (AdUtils.isClassAvailable(VIDEO_INTERSTITIAL_ACTIVITY)) {
            val configDetails = getPlayerConfig().adDialogDetails
            if (configDetails != null) {
                // The search depth comes from vastMD in the config. A null result reaches
                // notifyPlayerReady, which then publishes nothing.
                ReflectionHelper.findObjectAsync(
                    reflectionIdParams.androidDialog,
                    InterstitialVideo::class.java,
                    adView,
                    configDetails.vastMD
                ) { video: InterstitialVideo? -> notifyPlayerReady(this, configDetails, video) }
            }
        }
    }

    override fun onAttachActivity(activity: Activity?) {

    }

    /**
     * The base refresh runs first, then the player config is reloaded from the provider.
     */
    override fun refresh() {
        super.refresh()
        refreshConfig()
    }

    override fun getPlayerConfig(): AdNetworkConfig6 {
        return configHelper.config
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Without webViewDetails, no WebView search is started and the view observer is never
        // called.
        val configDetails = getPlayerConfig().webViewDetails
        if (configDetails != null) {
            ReflectionHelper.findObjectAsync(
                reflectionIdParams.webView, WebView::class.java, adNetworkView, configDetails.vastMD,
                adViewObserver::onWebViewFound
            )
        }
    }

    fun releaseEvents() {
        eventHelper.removeListener()
    }

    companion object {
        const val VIDEO_INTERSTITIAL_ACTIVITY = "org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"

        internal fun notifyPlayerReady(
            adapter: PrebidInterstitialVideoAdapter,
            configDetails: RefGenericConfigAdNetworksDetails,
            adNetworkView: InterstitialVideo?
        ){
            // Player-data-ready is published before dialog-displayed, and both events carry the
            // same video object.
            if (adNetworkView == null) return
            adapter.getEventBus().publish(AdEvent.ON_AD_PLAYER_DATA_READY, adNetworkView)
            adapter.getEventBus().publish(AdEvent.ON_AD_DIALOG_DISPLAYED, adNetworkView)
        }
    }

    fun refreshConfig() {
        configHelper.reload()
    }

    /**
     * biddingAdapter becomes null when the session has no in-app bidding. The adDisplay cast
     * throws ClassCastException if adDisplay is not a PrebidAdNetworkBase.
     */
    override fun bindBidding(adNetworkView: Any?, adData: AdData2?) {
        biddingAdapter = getAdNetworkParams().inAppBidding?.let { inAppBidding ->
            PrebidBannerAdapter(
                inAppBidding = inAppBidding,
                activityClasses = getFeatureSet()?.featuresParams?.displayActivityClassNameList,
                adDisplay = getAdNetworkParams().adDisplay as PrebidAdNetworkBase,
                adData = adData,
                impressionPlace = AdFormatType.INTERSTITIAL_VAST,
                getEventBus()
            )
        }
    }

    override fun getPlayerConfigFor(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return configHelper.getPlayerConfig(adDataType, playerConfigOwner)
    }

    /**
     * Base teardown runs before the force-close listener is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseEvents()
    }
}
