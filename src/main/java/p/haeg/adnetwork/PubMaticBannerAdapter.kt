/*
 * Wraps a PubMatic POBBannerView so its listener events pass through an internal listener before
 * reaching the app's own listener, which is obtained as a reflection proxy over the ad. On each
 * received ad, state is reset and processAdResult first checks a global not-verify reason, then
 * AdVerifier. A verified ad is registered on a coroutine and then handed to the public listener on
 * the main thread. An unverified ad sets reloadPending and is bound once to a MediatorHandler
 * built from a proxy view. reloadPending suppresses handleAdOpened and retryLoad, and release
 * drops the handler before the base release.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import com.pubmatic.sdk.openwrap.banner.POBBannerView.POBBannerViewListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MediatorAdView

internal class PubMaticBannerAdapter(private val mediationParams: MediationParams) : AdAdapter<POBBannerView>(mediationParams) {

    private lateinit var internalAdListener: POBBannerViewListener
    private var publicListener: POBBannerViewListener? = null
    private var mediatorHandler: MediatorHandler? = null
    /**
     * Set when an ad fails verification; while true, opened and closed events skip handleAdOpened
     * and retryLoad. onAdReceived calls onReset first, so each new ad starts with it false.
     */
    private val reloadPending = AtomicBoolean(false)

    init {
        // The lateinit listener is built before initAdapter runs, so it is already set when base
        // setup proceeds.
        createInternalListener()
        initAdapter()
    }

    override fun onReset() {
        super.onReset()
        reloadPending.set(false)
    }

    override fun initPublicListener() {
        // If the proxy cannot be created, the failure is tracked and logged and publicListener
        // stays null, so every forwarding call becomes a no-op.
        try {
            publicListener = ReflectionHelper.createProxy(
                POBBannerViewListener::class.java,
                adRef.get(),
                0
            )
        } catch (e: Exception) {
            Analytics.track(
                ErrorType.MISSING_AD_LISTENER,
                "POBBannerViewListener is Missing OpenWrapDFP BannerViewListener"
            )
            ErrorLogger.log(e)
        }
    }

    override fun finish() {

    }

    override fun getListener(): POBBannerViewListener = internalAdListener

    override fun attachListener() {
        // Skips attaching while the lateinit listener has not been assigned yet.
        if (::internalAdListener.isInitialized) {
            adRef.get()?.setListener(internalAdListener)
        }
    }

    private fun createInternalListener() {
        internalAdListener = object : POBBannerViewListener() {
            override fun onAdReceived(ad: POBBannerView) {
                // Resetting clears reloadPending before the new ad is judged.
                onReset()
                processAdResult(ad)
            }

            override fun onAdOpened(ad: POBBannerView) {
                callback?.onAdDisplayed(ad)
                publicListener?.onAdOpened(ad)
                if (!reloadPending.get()) {
                    handleAdOpened()
                }
            }

            override fun onAdClosed(ad: POBBannerView) {
                publicListener?.onAdClosed(ad)
                if (!reloadPending.get()) {
                    retryLoad()
                }
            }

            override fun onAdClicked(ad: POBBannerView) {
                publicListener?.onAdClicked(ad)
            }

            override fun onAppLeaving(ad: POBBannerView) {
                publicListener?.onAppLeaving(ad)
            }

            override fun onAdFailed(ad: POBBannerView, errCode: POBError) {
                publicListener?.onAdFailed(ad, errCode)
            }
        }
    }

    private fun handleAdLoaded(ad: POBBannerView?) {
        ad?.let {
            val adData2 = createAdInfo(ad, null, null)
            adData2.sdkType = AdSdk.OPEN_WRAP_DFP
            registerAdSession(ad, adData2, "OpenWrapDFPBannerAdapter")

            // Only when isFormatSupported is false for the load result does its listener become
            // callback and receive onAdLoaded with the load result's ad object.
            if (!isFormatSupported(loadResult, AdFormat.BANNER)) {
                loadResult?.let { listener ->
                    callback = listener.adListener
                    callback?.onAdLoaded(listener.adObject)
                }
            }
        }
    }


    override fun processAdResult(ad: Any?) {
        // Without a state holder nothing is reported or forwarded, not even onAdReceived.
        val reportHandler = stateHolder ?: return
        reportHandler.resetReporter()

        // A non-null reason skips verification: the banner still reaches the public listener, and
        // it is reported as not verified under AdSdk.NONE, with an empty ad unit id when none is
        // set.
        val reason = SdkSettings.instance.directMediationAdNotVerifyReason
        if (reason != null) {
            if (ad is POBBannerView) publicListener?.onAdReceived(ad)
            reportHandler.reportNotVerified(
                adRef.get(),
                AdFormat.BANNER,
                AdSdk.NONE,
                mediationParams.adUnitId.orEmpty(),
                reason,
                features
            )
            return
        }

        ad?.let {
            if (AdVerifier.isVerified(ad)) {
                // Registration runs in the coroutine scope first; the public listener and
                // handleAdClosed are then called on Dispatchers.Main.
                coroutineScope!!.launch {
                    handleAdLoaded(ad as? POBBannerView)
                    withContext(Dispatchers.Main) {
                        (ad as? POBBannerView)?.let {
                            // Call the public listener first
                            publicListener?.onAdReceived(it)

                            // Now trigger handleAdClosed
                            handleAdClosed()
                        }
                    }
                }
            } else {
                reloadPending.set(true)

                // The handler is created only once until release clears it; if the proxy comes
                // back null it stays null, so the next unverified ad tries again.
                if (mediatorHandler == null) {
                    val newAd = ReflectionHelper.createProxy(
                        MediatorAdView::class.java,
                        ad,
                        0
                    )

                    newAd?.let {
                        val paramsWithAd = mediationParams.copy(adObject = newAd)
                        mediatorHandler = MediatorHandler(paramsWithAd)
                        mediatorHandler?.bindAd(it)
                    }
                }

                // Always call the public listener, even if AdVerifier is false
                publicListener?.onAdReceived(ad as POBBannerView)
            }
        }
    }

    override fun createAdInfo(view: POBBannerView, creativeId: String?, excludedData: Any?): AdData2 {
        // The stored creativeId comes from the view's ad request ad unit id; the creativeId
        // argument is ignored.
        this.creativeId = view.adRequest?.adUnitId
        return AdData2(AdSdk.OPEN_WRAP_DFP, view, AdFormat.BANNER, this.creativeId)
    }

    override fun release() {
        // The handler is released and cleared before the base release, so a later unverified ad
        // builds a fresh one.
        mediatorHandler?.release()
        mediatorHandler = null
        super.release()
    }
}
