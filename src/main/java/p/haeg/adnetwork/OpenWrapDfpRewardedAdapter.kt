/*
 * Wraps a PubMatic OpenWrap rewarded ad so that every SDK callback passes through an inner
 * listener before reaching the app's own listener. On receipt, a configured not-verify reason
 * forwards the ad unverified and reports it. Otherwise a verified ad is forwarded after load
 * handling in a coroutine, and an unverified ad is routed through a RewardedWrapper and a GAM
 * rewarded renderer. The adOpened flag and the wrapper field are shared across callbacks: they
 * decide whether close and block events act and which after-hooks run.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.core.POBAdEventListener
import com.pubmatic.sdk.rewardedad.POBRewardedAd
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdRenderer
import unnamed.l51

internal class OpenWrapDfpRewardedAdapter : AdAdapter<POBRewardedAd> {

    /**
     * The app's listener, taken from the mediation params; it stays null when that listener is not
     * a POBRewardedAdListener, and every forward to it is then skipped.
     */
    private var externalListener: POBRewardedAd.POBRewardedAdListener? = null
    private lateinit var internalAdListener: POBRewardedAd.POBRewardedAdListener
    /**
     * Set by onAdOpened and cleared by release; it gates both close handling and the close
     * reported for blocked ads.
     */
    private val adOpened = AtomicBoolean(false)
    /**
     * Non-null only after an unverified ad has been received, until the next release.
     */
    private var wrapper: RewardedWrapper? = null
    private val mediationParams: MediationParams

    /**
     * The order matters: the external listener must be read and the inner listener created before
     * initState runs.
     */
    constructor(adNetworkParams: MediationParams) : super(adNetworkParams) {
        mediationParams = adNetworkParams
        resetState()
        externalListener = adNetworkParams.getListener() as? POBRewardedAd.POBRewardedAdListener
        createInnerListener()
        initState()
    }

    fun createInnerListener() {
        this.internalAdListener = AdListener()
    }

    fun resetState() {}

    override fun getInternalAdListener(): POBRewardedAd.POBRewardedAdListener {
        return internalAdListener
    }

    /**
     * Besides building AdData, this sets the inherited adUnitId field from the ad's request, which
     * is null when the ad has no request.
     */
    open fun createExtraData(
        view: POBRewardedAd,
        creativeId: String?,
        excludedData: Any?
    ): AdData {
        adUnitId = view.adRequest?.adUnitId
        return AdData(AdSdk.OPEN_WRAP_DFP, view, AdFormat.REWARDED, adUnitId)
    }

    open fun handleBlockReasons(adBlockReasons: Array<out AdBlockReason>) {
        super.onBlockReasons(adBlockReasons)
        // An ad blocked before it opened is reported as closed to the OpenWrap event listener
        if (!adOpened.get() && !BlockReasonChecker.shouldIgnore(adBlockReasons)) {
            // The proxy is built only when the OpenWrap event-listener class is on the classpath.
            if (isClassAvailable("com.pubmatic.sdk.openwrap.core.POBAdEventListener")) {
                createProxy(POBAdEventListener::class.java, adRef.get(), 1)
                    ?.onAdClosed()
            }
        }
    }

    override fun release() {
        adOpened.set(false)
        wrapper?.release()
        wrapper = null
        super.release()
    }

    override fun reloadState() {
        super.reloadState()
        resetState()
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onDestroy() {}

    override fun onBlockReasons(reasons: Array<out AdBlockReason>) {
        handleBlockReasons(reasons)
    }

    /**
     * Every callback forwards to externalListener, so that listener sees each event this class
     * receives.
     */
    private inner class AdListener : POBRewardedAd.POBRewardedAdListener() {

        override fun onAdReceived(ad: POBRewardedAd) {
            // Clears adOpened and any wrapper from an earlier load before the new ad is handled.
            release()

            // With a not-verify reason set, the ad is passed on unverified and reported
            val forceReason = SdkSettings.instance.getVerifyReason()
            if (forceReason != null) {
                externalListener?.onAdReceived(ad)
                adErrorReporter.notifyNotVerified(
                    adRef.get(),
                    AdFormat.REWARDED,
                    AdSdk.NONE,
                    mediationParams.getAdKey() ?: "",
                    forceReason,
                    ahListener
                )
                return
            }

            val verified = AdVerifier.instance.isVerified(ad)
            if (verified) {
                // If scope is null, no coroutine starts, so neither handleAdLoaded nor the forward
                // inside it runs.
                scope?.launch {
                    handleAdLoaded(ad)
                    // handleAdLoaded finishes first, then the forward and afterAdReceived run in
                    // the l51.c() context.
                    withContext(l51.c()) {
                        externalListener?.onAdReceived(ad)
                        afterAdReceived()
                    }
                }
            } else {
                // For an unverified ad, the renderer proxy is shared by the wrapper and the GAM
                // adapter, and the copied params swap in the wrapper's listener.
                val adRendererProxy = createProxy(AdRenderer::class.java, ad, 1)
                wrapper =
                    RewardedWrapper(ad, adRendererProxy, externalListener)
                val mediationParams =
                    this@OpenWrapDfpRewardedAdapter.mediationParams.copy(
                        ahGamAd = AHGamRewardedAd(),
                        listener = wrapper?.getListener()
                    )
                GamRewardedAdapter(
                    mediationParams = mediationParams,
                    listener = RewardedCallbackWrapper(
                        this@OpenWrapDfpRewardedAdapter
                    )
                )
                    .createRenderer(
                        adRendererProxy
                    )
                externalListener?.onAdReceived(ad)
            }
        }

        private fun handleAdLoaded(ad: POBRewardedAd) {
            try {
                val data = createExtraData(ad, null, null).also {
                    it.sdkType = AdSdk.OPEN_WRAP_DFP
                }
                forwardAdLoad(ad, data, "OpenWrapDfpRewardedAdapter")
                // When loadResult is not ready for rewarded, its own adapter is adopted and told
                // that its loaded ad is loaded.
                if (!isReadyForFormat(loadResult, AdFormat.REWARDED)) {
                    loadResult?.let {
                        adNetworkAdapter = it.getAdNetworkAdapter()
                        adNetworkAdapter?.onAdLoaded(it.getLoadedAd())
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }

        override fun onAdFailedToLoad(ad: POBRewardedAd, error: POBError) {
            externalListener?.onAdFailedToLoad(ad, error)
        }

        override fun onAdOpened(ad: POBRewardedAd) {
            adOpened.set(true)
            adErrorReporter?.notifyOpened()
            adNetworkAdapter?.onAdDisplayed(ad)
            externalListener?.onAdOpened(ad)
            // wrapper is null here when the ad came through the verified or not-verify path, and
            // only then does afterAdOpened run.
            if (wrapper == null) {
                afterAdOpened()
            }
        }

        override fun onAdClicked(ad: POBRewardedAd) {
            adNetworkAdapter?.onAdClicked()
            externalListener?.onAdClicked(ad)
        }

        override fun onAppLeaving(ad: POBRewardedAd) {
            externalListener?.onAppLeaving(ad)
        }

        override fun onAdClosed(ad: POBRewardedAd) {
            // A close that arrives without a prior open is ignored entirely.
            if (adOpened.get()) {
                adNetworkAdapter?.let {
                    it.onAdClosed()
                    it.onStop()
                }
                externalListener?.onAdClosed(ad)
                // With a wrapper, closeAd is not called from here.
                if (wrapper == null) {
                    closeAd()
                }
            }
        }

        override fun onAdExpired(ad: POBRewardedAd) {
            externalListener?.onAdExpired(ad)
        }

        override fun onAdFailedToShow(ad: POBRewardedAd, error: POBError) {
            externalListener?.onAdFailedToShow(ad, error)
            afterShowFailure()
        }

        override fun onAdImpression(ad: POBRewardedAd) {
            externalListener?.onAdImpression(ad)
        }
    }
}
