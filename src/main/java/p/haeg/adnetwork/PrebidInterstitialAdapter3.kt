/*
 * Adapts a Prebid-rendered interstitial to the base ad-network adapter and declares the Prebid
 * interstitial dialog class as required. Construction initializes the base adapter with the
 * session's ad object and mediator data. Config lookups go to a PlayerConfigProvider, and the
 * close handler's listener is dropped when the ad closes. On load, the WebView details are passed
 * to ReflectionHelper.bind with a webview session callback. On show, the dialog details go through
 * the same helper with a callback that ends in onDialogDisplayed, which posts a dialog-displayed
 * event.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import unnamed.DialogDisplayAction
import unnamed.SwitchingCallback
import unnamed.AdConfigUtils

class PrebidInterstitialAdapter3(
    adNetworkParams: MediationAdSession,
    val reflectionIdParams: PrebidMediationRefIdParams,
) : BaseAdNetworkAdapter(
    adNetworkParams,
    FeatureSet(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            scope = adNetworkParams.scope,
            host = AdSdk.PREBID,
            networkClassesRequired = listOf(
                "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog",
            ),
            adFormat = AdFormat.INTERSTITIAL,
            adSdkConfig = AdConfigUtils.getAdSdkConfig(adNetworkParams),
            placementId = adNetworkParams.getMediatorExtraData().placementId,
            processIdProvider = NoOpListener()
        )
    ),
    false
), AdNetworkAdapterContract {

    /**
     * Holds the config source for this adapter: getAdNetworkConfig and getPlayerConfig read from
     * it, and releaseConfig resets it.
     */
    val configAdapter = PlayerConfigProvider(adNetworkParams)
    val playerAdapter = DialogForceCloseHandler(adNetworkParams)

    /**
     * Declared after configAdapter and playerAdapter, so both fields are set before initAdapter
     * runs; it passes no extra data and default InitOptions.
     */
    init {
        initAdapter(
            network = adNetworkParams.adObject,
            mediatorAdData = adNetworkParams.getMediatorExtraData(),
            null,
            InitOptions()
        )
    }

    override fun showAd(view: Any) {
        // The view reported as ready comes from the mediator data, not from the view argument,
        // which is only posted with the displayed event.
        onAdViewReady(getMediationSession().getMediatorExtraData().view)
        eventBus.post(EventType.ON_AD_DISPLAYED, view)
        // The dialog step runs only when the Prebid dialog class is on the classpath and the
        // config has dialog details; otherwise showing posts just the event above.
        if (AdUtils.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            getAdNetworkConfig().adDialogDetails?.let {
                ReflectionHelper.bind(
                    reflectionIdParams.androidDialog,
                    AdInterstitialDialog::class.java,
                    view,
                    it.md,
                    onSuccess = DialogDisplayAction(this, it)
                )
            }
        }
    }

    override fun attachActivity(activity: Activity) {
        // no-op
    }

    override fun release() {
        // The base release runs first, then the config provider is reset.
        super.release()
        releaseConfig()
    }

    override fun getAdNetworkConfig(): AdNetworkConfig6 {
        return configAdapter.getAdNetworkConfig()
    }

    override fun onAdLoaded(adNetworkView: Any) {
        super.onAdLoaded(adNetworkView)
        getAdNetworkConfig().getWebViewDetails()?.let {
            ReflectionHelper.bind(
                reflectionIdParams.webView,
                WebView::class.java,
                adNetworkView,
                it.md,
                onSuccess = SwitchingCallback(webViewSession, 1)
            )
        }
    }

    fun releaseRenderer() {
        playerAdapter.removeListener()
    }

    fun releaseConfig() {
        configAdapter.reset()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Closing removes the close handler's listener but leaves the config provider as it is
        // until release.
        releaseRenderer()
    }

    override fun setBiddingData(adView: Any, mediatorExtraData: AdData2) {
        // When there is no in-app bidding data, bannerAdapter is set to null rather than keeping
        // its old value.
        bannerAdapter = getMediationSession().getInAppBidding()?.let {
            PrebidBannerAdapter(
                it,
                featureSet?.params?.displayActivityClassNameList,
                getMediationSession().getAdDisplay() as PrebidAdNetworkBase,
                mediatorExtraData,
                null,
                eventBus,
            )
        }
    }

    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner) : RefPlayerConfigBase {
        return configAdapter.getPlayerConfig(adDataType, playerConfigOwner)
    }

    companion object {
        @JvmStatic
        fun onDialogDisplayed(
            adapter: PrebidInterstitialAdapter3,
            config: RefGenericConfigAdNetworksDetails,
            dialog: AdInterstitialDialog?
        ) {
            // Only a dialog that was actually found is reported.
            if (dialog == null) return
            adapter.eventBus.post(EventType.ON_AD_DIALOG_DISPLAYED, dialog)
        }
    }
}
