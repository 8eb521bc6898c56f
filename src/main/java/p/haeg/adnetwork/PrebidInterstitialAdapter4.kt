/*
 * Interstitial adapter for Prebid rendering ads. Construction fetches the PrebidEventHandler from
 * the registry and binds the ad. On load it observes the ad's WebView through SwitchingCallback.
 * When the view is attached it starts tracking, posts ON_AD_DISPLAYED and watches for an
 * AdInterstitialDialog, posting ON_AD_DIALOG_DISPLAYED when one is found. Reset fetches the
 * controller again, and destroy removes the helper's listener after the base destroy.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import unnamed.AdConfigUtils
import unnamed.CollectionUtils
import unnamed.SwitchingCallback

internal class PrebidInterstitialAdapter4(
    adNetworkParams: MediationAdSession
) : BaseAdNetworkAdapter(
    adNetworkParams = adNetworkParams,
    featureSet = FeatureSet(
        FeaturesParams(
            config = adNetworkParams.adNetworkConfig,
            sdkVersion = adNetworkParams.sdkVersion,
            sdk = AdSdk.PREBID,
            hookMethods = CollectionUtils.listOf("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog"),
            adFormat = AdFormat.INTERSTITIAL,
            disableOriginAd = AdConfigUtils.disableOriginAd(adNetworkParams),
            placementId = adNetworkParams.mediatorExtraData.placementId,
            listener = NoOpListener()
        )
    ),
    showAlways = false
) {

    /**
     * Its listener is removed only through releaseHelper, which destroy calls.
     */
    private val adapterHelper: DialogForceCloseHandler = DialogForceCloseHandler(adNetworkParams)

    /**
     * Set by fetchPrebidController. Its non-null cast throws when the registry has no
     * PrebidEventHandler, so construction and reset fail in that case.
     */
    var prebidController: PrebidEventHandler? = null
        private set

    init {
        // prebidController is set before bindAd, so any callback that runs during binding already
        // finds it set.
        fetchPrebidController()
        bindAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, ParamsDataEnricher())
    }


    override fun onAdViewAttached(adNetworkView: Any?) {
        // Tracking starts on the tracked view before listeners hear of the display.
        initAdTracking(getAdNetworkBase().trackingData.trackedView)
        getEventBus().post(EventType.ON_AD_DISPLAYED, adNetworkView)

        // The class check comes before any use of AdInterstitialDialog, and a null controller or
        // adDialog skips the dialog search.
        if (AdUtils.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            prebidController?.let { controller ->
                controller.adDialog?.let { handler: RefGenericConfigAdNetworksDetails ->
                    ReflectionHelper.extractAndObserve(
                        ReflectionId.PREBID_INTERSTITIAL_MRAID_DIALOG,
                        AdInterstitialDialog::class.java,
                        adNetworkView,
                        handler.md
                    ) { dialog: AdInterstitialDialog? ->
                        if (dialog != null) {
                            // Only a found dialog is posted; a null result posts nothing.
                            getEventBus().post(EventType.ON_AD_DIALOG_DISPLAYED, dialog)
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty and without a super call, so the base activity-displayed handling does not run for
     * this adapter.
     */
    override fun notifyActivityDisplayed(activity: Activity?) {
    }

    override fun reset() {
        super.reset()
        fetchPrebidController()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Base load handling runs first. Then the WebView is searched with the depth from
        // webViewConfig.md and handed to SwitchingCallback with adAnalyzer and 1; a null
        // controller or webViewConfig skips this.
        super.onAdLoaded(adNetworkView)
        prebidController?.let { controller ->
            controller.webViewConfig?.let { handler: RefGenericConfigAdNetworksDetails ->
                ReflectionHelper.extractAndObserve(
                    ReflectionId.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                    WebView::class.java,
                    adNetworkView,
                    handler.md,
                    SwitchingCallback(
                        adAnalyzer,
                        1
                    )
                )
            }
        }
    }

    fun releaseHelper() {
        adapterHelper.removeListener()
    }

    fun fetchPrebidController() {
        prebidController =
            AdSdkRegistry.getInstance()
                .getConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL) as PrebidEventHandler
    }

    override fun setupAdView(adNetworkView: Any?, mediatorExtraData: AdData2?) {
        // Extract relevant ad information
        val adInfo = PrebidInAppBidding(adNetworkView)

        val displayActivityClassNames = getConfigWrapper()
            ?.getParams()
            ?.displayActivityClassNameList

        // The cast throws if the base's data extractor is not a PrebidAdNetworkBase.
        val sdkProvider = getAdNetworkBase().dataExtractor as PrebidAdNetworkBase

        // Store the wrapped ad in the ad holder
        this.adHolder = PrebidBannerAdapter(
            adInfo,
            displayActivityClassNames,
            sdkProvider,
            mediatorExtraData,
            null,
            bus = getEventBus()
        )
    }

    override fun destroy() {
        // Base teardown first, then the helper's listener is removed.
        super.destroy()
        releaseHelper()
    }
}
