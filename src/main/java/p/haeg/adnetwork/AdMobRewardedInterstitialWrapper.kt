/*
 * Wraps a loaded rewarded interstitial ad so that load results, full-screen events and paid events
 * pass through the SDK before reaching the app's own callbacks. LoadListener takes the load
 * result, checks it with AdVerifier, builds an AdInfo on a coroutine, then on the main thread
 * forwards the load and replaces the ad's full-screen callback with FullScreenListener.
 * FullScreenListener passes each show event to the wrapper's listener, the saved app callback in
 * fullScreenListener, and the matching run*Flow step. destroy clears the saved callback and the
 * paid-event hook.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import unnamed.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Objects

internal class AdMobRewardedInterstitialWrapper(private val params: MediationParams) :
    AdAdapter<AHAdmobRewardedInterstitialAd>(params) {

    /**
     * Holds the full-screen callback that was on the ad before attachListener replaced it;
     * FullScreenListener forwards every event to it while it is non-null.
     */
    var fullScreenListener: FullScreenContentCallback? = null
    /**
     * Paid-event hook made by requestLoad; releasePendingRequest clears it and drops the
     * reference.
     */
    private var pendingRequest: PaidEventListener? = null
    private val loadListener = LoadListener()
    private val dismissListener = FullScreenListener()

    override fun onLoadStarted() = Unit

    /**
     * Does nothing unless a listener exists and the wrapped ad still holds a
     * RewardedInterstitialAd.
     */
    override fun attachListener() {
        if (listener != null) {
            adRef.get()?.rewardedInterstitialAd?.also {
                it.fullScreenContentCallback = dismissListener
            }
        }
    }

    override fun getCallbackView(): RewardedInterstitialAdLoadCallback = getCallback()
    override fun getCallback(): RewardedInterstitialAdLoadCallback = loadListener
    override fun onRelease() = Unit

    private fun releasePendingRequest() {
        pendingRequest?.clear()
        pendingRequest = null
    }

    /**
     * The saved app callback is dropped before super.destroy runs, and the paid-event hook is
     * released only after it.
     */
    override fun destroy() {
        fullScreenListener = null
        super.destroy()
        releasePendingRequest()
    }


    private inner class LoadListener : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) = handleLoaded(ad)
        override fun onAdFailedToLoad(adError: LoadAdError) {
            (params.getAdLoadListener() as? RewardedInterstitialAdLoadCallback)?.onAdFailedToLoad(adError)
        }

        /**
         * An ad is adopted only when adRef still holds a wrapper and AdVerifier gives no reason;
         * otherwise the app's load callback gets the ad directly, and any reason is reported as
         * not verified.
         */
        private fun handleLoaded(ad: RewardedInterstitialAd) {
            val reason = AdVerifier.getNotVerifyReason()
            // Clears the previous ad state before the new ad is stored or rejected.
            resetAdState()
            if (adRef.get() != null && reason == null) {
                adRef.get()?.let {
                    it.setRewardedInterstitialAd(ad)
                }
                // Name of the first adapter that answered without an error
                var sdkFromAdapter: String? = null
                // Picks the first adapter response that has no error and a non-empty class name;
                // for responses [error, no error with name "X"], the result is "X".
                for (adapterResponse in ad.responseInfo.adapterResponses) {
                    if (adapterResponse.adError == null && !TextUtils.isEmpty(adapterResponse.adapterClassName)) {
                        sdkFromAdapter = adapterResponse.adapterClassName
                        break
                    }
                }
                // When no response qualifies, the AdMob SDK name is used instead.
                sdkFromAdapter = sdkFromAdapter ?: AdSdk.ADMOB.getName()

                coroutineScope.launch {
                    val adInfo = createAdInfo(adRef.get()!!, null, null)
                    AdInfoFiller.fillResponseInfo(ad.responseInfo, adInfo)
                    AdInfoFiller.fillAdData(ad, adInfo, sdkFromAdapter)
                    val loadCallback = params.getAdLoadListener() as? RewardedInterstitialAdLoadCallback
                    onAdInfoCreated(ad, adInfo, sdkFromAdapter)
                    // When shouldStopLoad is true, the wrapper's listener and the app's load
                    // callback are never told of the load.
                    if (shouldStopLoad(adResult, AdFormat.REWARDED_INTERSTITIAL)) {
                        return@launch
                    }
                    listener = adResult?.getListener()
                    listener?.onAdLoaded(adResult?.getAd())
                    withContext(Dispatchers.Main) {
                        loadCallback?.onAdLoaded(ad)
                        requestLoad(ad)
                        runLoadedFlow()
                        // The app's callback is read from the ad before attachListener overwrites
                        // it, so app events keep flowing through fullScreenListener.
                        fullScreenListener = ad.fullScreenContentCallback
                        attachListener()
                    }
                }
            } else {
                (params.getAdLoadListener() as? RewardedInterstitialAdLoadCallback)?.onAdLoaded(ad)
                reason?.let {
                    adManager.reportNotVerified(
                        adRef.get(),
                        AdFormat.REWARDED_INTERSTITIAL,
                        AdSdk.NONE,
                        ad.adUnitId,
                        it,
                        ahListener
                    )
                }
            }
        }

        /**
         * Builds the hook with a getter and a setter for the ad's paid-event listener, so
         * PaidEventListener can read the current listener and install its own.
         */
        fun requestLoad(ad: RewardedInterstitialAd) {
            pendingRequest = PaidEventListener(
                { ad.onPaidEventListener },
                { paidEventListener -> ad.onPaidEventListener = paidEventListener },
                coroutineScope,
                eventBus
            )
        }
    }

    /**
     * As a side effect this sets adUnitId; it expects the wrapper to already hold a
     * RewardedInterstitialAd.
     */
    override fun createAdInfo(
        ad: AHAdmobRewardedInterstitialAd,
        creativeId: String?,
        data: Any?
    ): AdInfo {
        val rewardedInterstitialAd = ad.rewardedInterstitialAd
        adUnitId = rewardedInterstitialAd?.adUnitId
        return AdInfo(
            AdSdk.ADMOB,
            Objects.requireNonNull(rewardedInterstitialAd),
            AdFormat.REWARDED_INTERSTITIAL,
            rewardedInterstitialAd!!.adUnitId
        )
    }

    private inner class FullScreenListener : FullScreenContentCallback() {
        override fun onAdClicked() {
            super.onAdClicked()
            listener?.onAdClicked()
            fullScreenListener?.onAdClicked()
        }

        /**
         * Inside processSynchronously, ad state is reset, the app's dismiss callback and
         * runDismissFlow are posted through runOnMainThread, and the ad is detached.
         */
        override fun onAdDismissedFullScreenContent() {
            listener?.onAdClosed()
            eventBus.processSynchronously(emptyArray<EventType>()) {
                resetAdState()
                AdUtils.runOnMainThread {
                    fullScreenListener?.onAdDismissedFullScreenContent()
                    runDismissFlow()
                }
                clearAdRefs()
            }
        }

        /**
         * After a failed show, the ad is detached and runShowFlow is still called.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            fullScreenListener?.onAdFailedToShowFullScreenContent(adError)
            clearAdRefs()
            runShowFlow()
        }

        override fun onAdImpression() {
            fullScreenListener?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            adManager.notifyAdShown()
            listener?.onAdDisplayed(
                adRef.get()?.rewardedInterstitialAd
            )
            fullScreenListener?.onAdShowedFullScreenContent()
            runImpressionFlow()
        }

        /**
         * Removes this callback from the ad, then drops the ad from the wrapper, so later events
         * from that ad reach no one.
         */
        private fun clearAdRefs() {
            adRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            adRef.get()?.setRewardedInterstitialAd(null)
        }
    }
}
