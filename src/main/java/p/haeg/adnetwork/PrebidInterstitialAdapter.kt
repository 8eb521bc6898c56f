/*
 * Adapts a Prebid interstitial session to the base ad-network adapter, configured for AdSdk.PREBID
 * with an interstitial presentation format and one display activity class. Both the player config
 * and the ad-network config are delegated to a PlayerConfigProvider built from the same session.
 * On load, it searches the loaded view by reflection for the interstitial's MRAID WebView when the
 * config describes one. On destroy, it reloads the player delegate after the base cleanup.
 */
package p.haeg.adnetwork

import android.webkit.WebView

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidInterstitialAdapter(adNetworkParams: MediationAdSession) :
    BaseAdNetworkAdapter(
        adNetworkParams = adNetworkParams,
        featureSet = FeatureSet(
            FeaturesParams(eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.PREBID,
                displayActivityClassNames = listOf("com.google.android.gms.ads.AdActivity"),
                presentationAdFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.getDetectedMediationSdk(),
                adUnitId = adNetworkParams.mediatorExtraData.placementId,
                playerMuter = NoOpListener(),
            )
        ),
        false
    ), AdNetworkAdapterContract{

    /**
     * Declared above the init block, so Kotlin initializes it before initAd runs.
     */
    private val playerDelegate = PlayerConfigProvider(adNetworkParams)

    init {
        initAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, AdInitParams())
        viewMonitor.setViewHelper(adNetworkParams.adDisplay?.viewHelper)
    }

    /**
     * Creates a banner bidding adapter only when the session carries in-app bidding data. In that
     * case adDisplay must be a PrebidAdNetworkBase, or the cast throws.
     */
    override fun setupInAppBidding(adView: Any?, mediatorExtraData: AdData) {
        inAppBiddingAdapter = adNetworkParams.inAppBidding?.let { bid ->
            PrebidBannerAdapter(
                bid,
                featureSet?.params?.displayActivityClassNames,
                adNetworkParams.adDisplay as PrebidAdNetworkBase,
                mediatorExtraData,
                null,
                adTracker
            )
        }
    }

    override fun destroy() {
        // Base cleanup runs first, then the player delegate is reloaded.
        super.destroy()
        releasePlayer()
    }

    override fun getAdNetworkConfig(): AdNetworkConfig = playerDelegate.getAdNetworkConfig()

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Skipped when the config has no webViewDetails. Otherwise it searches the loaded view for
        // a WebView field using the configured md, passing an ExoPlayerCallback around
        // webViewHandler as the callback.
        getAdNetworkConfig().webViewDetails?.also {
            ReflectionHelper.findFieldOfType(
                ReflectionId.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md,
                ExoPlayerCallback(webViewHandler)
            )
        }
    }

    fun releasePlayer() {
        playerDelegate.reload()
    }

    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner) =
        playerDelegate.getPlayerConfig(
            adDataType = adDataType,
            playerConfigOwner = playerConfigOwner
        )
}
