/*
 * Bridges a PubMatic OpenWrap interstitial into the SDK's ad callbacks and reporting.
 * InterstitialEventListener receives every SDK event and forwards each one to the caller's
 * listener from the mediation params. For receive, open, click, close and show failure it also
 * drives the SDK's own callbacks. An ad rendered by OpenWrap is processed in place on a coroutine,
 * while any other ad is wrapped and routed through the GAM interstitial flow. That flow leaves
 * pendingAd set, so open and close notifications are left to it, and adOpened gates both close
 * handling and blocking.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBAdEventListener
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial.POBInterstitialListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.i6

class OpenWrapDfpInterstitialAdapter(
    val mediationParams: MediationParams,
) : AdAdapter<POBInterstitial>(mediationParams) {


    /**
     * Set in onAdOpened and cleared by reset. onAdClosed does nothing while it is false, and
     * handleBlockReasons closes the ad only while it is false.
     */
    private val adOpened = AtomicBoolean(false)

    /**
     * Non-null only while an ad not rendered by OpenWrap is handled by the GAM flow. While it is
     * set, onAdOpened skips notifyAdOpened and onAdClosed skips closeAd.
     */
    private var pendingAd: PobInterstitialWrapper? = null

    override fun attachListeners() {
    }

    override fun releaseListeners() {
    }

    override fun onAdViewDetached() {
    }

    /**
     * Runs at the start of every onAdReceived, so each new ad begins with adOpened false and any
     * earlier wrapper destroyed.
     */
    override fun reset() {
        adOpened.set(false)
        pendingAd?.destroy()
        pendingAd = null
        super.reset()
    }

    private var externalListener: POBInterstitialListener? = null

    private lateinit var internalAdListener: POBInterstitialListener

    override fun getInternalListener(): POBInterstitialListener {
        return internalAdListener
    }

    /**
     * internalAdListener is lateinit, so it must be assigned here before getInternalListener is
     * called. A caller listener that is not a POBInterstitialListener leaves externalListener
     * null, and events then reach only the SDK side.
     */
    init {
        initState()
        externalListener = mediationParams.adListener as? POBInterstitialListener
        createInnerListener()
        onInitialized()
    }

    fun createInnerListener() {
        internalAdListener = InterstitialEventListener()
    }

    override fun reloadSettings() {
        super.reloadSettings()
        initState()
    }

    fun initState() {
    }


    inner class InterstitialEventListener : POBInterstitialListener() {
        override fun onAdClicked(ad: POBInterstitial) {

            adCallback?.onAdClicked()
            externalListener?.onAdClicked(ad)
        }

        /**
         * A close that arrives without a prior open is ignored entirely, including for the
         * external listener.
         */
        override fun onAdClosed(ad: POBInterstitial) {
            if (adOpened.get()) {
                adCallback?.apply {
                    onAdClosed()
                    onStop()
                }
                externalListener?.onAdClosed(ad)
                if (pendingAd == null) {
                    closeAd()
                }
            }

        }

        override fun onAdExpired(ad: POBInterstitial) {

            externalListener?.onAdExpired(ad)
        }

        override fun onAdFailedToLoad(interstitial: POBInterstitial, error: POBError) {

            externalListener?.onAdFailedToLoad(interstitial, error)
        }

        /**
         * Only show failures reach notifyShowFailed; load failures go to the external listener
         * alone.
         */
        override fun onAdFailedToShow(interstitial: POBInterstitial, error: POBError) {

            externalListener?.onAdFailedToShow(interstitial, error)

            notifyShowFailed()

        }

        override fun onAdImpression(interstitial: POBInterstitial) {

            externalListener?.onAdImpression(interstitial)
        }

        /**
         * The shown report, onAdDisplayed and the external listener run on both paths.
         * notifyAdOpened runs only when no GAM wrapper holds the ad.
         */
        override fun onAdOpened(ad: POBInterstitial) {
            adOpened.set(true)
            reportSink?.onAdShown()
            adCallback?.onAdDisplayed(ad)
            externalListener?.onAdOpened(ad)

            if (pendingAd == null) {
                notifyAdOpened()
            }
        }

        /**
         * reset runs first so that state from a previous ad is cleared. When ReportQueueWorker
         * gives a reason, the ad is still passed on but is reported as not verified, using an
         * empty ad unit ID when none is set, and processing stops there.
         */
        override fun onAdReceived(ad: POBInterstitial) {
            reset()
            val reason = ReportQueueWorker.getNotVerifyReason()
            if (reason != null) {
                externalListener?.onAdReceived(ad)
                reportSink?.reportNotVerified(
                    weakAd.get(),
                    AdFormat.INTERSTITIAL,
                    AdSdk.NONE,
                    mediationParams.adUnitId ?: "",
                    reason,
                    ahListener
                )
                return
            }

            // handleAdLoaded runs on the adapter's coroutine scope. The external listener and
            // notifyAdReceived run on the main dispatcher only after it finishes. If
            // coroutineScope is null, none of them run.
            val forwardAdReceivedToBridge = OpenWrapRenderChecker.isRenderedByOpenWrap(ad)
            if (forwardAdReceivedToBridge) {
                coroutineScope?.launch {
                    handleAdLoaded(ad)
                    withContext(Dispatchers.Main) {
                        externalListener?.onAdReceived(ad)
                        notifyAdReceived()
                    }
                }
            } else {
                // the inner interstitial found by reflection goes through the GAM flow
                val adInstanceRef = ReflectionHelper.findFieldOfType<i6>(i6::class.java, ad, 1)
                // The wrapper keeps the ad, the field found and the external listener. Its
                // listener replaces the caller's in a copy of the params marked as obtained from a
                // GAM interstitial, so GAM events pass through the wrapper.
                pendingAd = PobInterstitialWrapper(ad, adInstanceRef, externalListener)
                val pendingListener = pendingAd?.adListener()
                val interstitialDfpListener =
                    mediationParams.copy(adListener = pendingListener, adObtainedFrom = AHGamInterstitialAd())
                val wrapper = GamInterstitialAdWrapper(
                    interstitialDfpParams = interstitialDfpListener,
                    GamInterstitialCallback(this@OpenWrapDfpInterstitialAdapter)
                )
                wrapper.handleLoadedAd(adInstanceRef)
                // On this path the external listener hears of the ad right after the GAM flow
                // takes it, without waiting for any processing.
                externalListener?.onAdReceived(ad)
            }
        }

        override fun onAppLeaving(interstitial: POBInterstitial) {

            externalListener?.onAppLeaving(interstitial)
        }


        /**
         * Exceptions are logged and swallowed, so a failure here still lets the external listener
         * and notifyAdReceived run. When isFormatSupported is false for the load result, that
         * result's callback becomes adCallback and gets onAdLoaded at once.
         */
        private fun handleAdLoaded(ad: POBInterstitial) {
            try {
                val extraData = buildExtraData(ad, null, null)
                extraData.sdkType = AdSdk.OPEN_WRAP_DFP
                processAd(ad, extraData, "OpenWrapDfpInterstitialAdapter")
                if (!isFormatSupported(loadResult, AdFormat.INTERSTITIAL)) {
                    loadResult?.let { res ->
                        adCallback = res.callback
                        adCallback?.onAdLoaded(res.adInfo)
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
            }
        }
    }

    /**
     * Passes the ad itself as the view and stores the request's ad unit ID, possibly null, in
     * adUnitId while building the data.
     */
    fun buildExtraData(view: POBInterstitial, creativeId: String?, excludedData: Any?): MediatorExtraData =
        MediatorExtraData(AdSdk.OPEN_WRAP_DFP, view, AdFormat.INTERSTITIAL, view.adRequest?.adUnitId.also {
            adUnitId = it
        })

    override fun handleBlockReasons(adBlockReasons: Array<AdBlockReason>) {
        super.handleBlockReasons(adBlockReasons)

        // Soft blocks and ads already opened are left alone. Otherwise the first
        // POBAdEventListener field found in the ad, if there is one, receives the close.
        if (!adOpened.get() && !BlockReasonChecker.isSoftBlock(adBlockReasons)) {
            // close the ad through the OpenWrap event listener when that SDK class is present
            if (isClassAvailable("com.pubmatic.sdk.openwrap.core.POBAdEventListener")) {
                val listener = ReflectionHelper.findFieldOfType<POBAdEventListener>(
                    POBAdEventListener::class.java,
                    weakAd.get(),
                    1
                )
                listener?.onAdClosed()
            }

        }
    }

}
