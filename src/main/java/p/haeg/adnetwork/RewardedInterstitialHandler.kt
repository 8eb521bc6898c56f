/*
 * Wraps a GAM rewarded interstitial load. The load callback either passes the ad straight to the
 * app's listener and reports it as not verified, or stores it and reports bid winners in a
 * coroutine on scope. When isVerifiedAd returns false, that coroutine also forwards onAdLoaded on
 * the main thread, installs a paid-event listener and swaps the ad's full-screen callback for its
 * own. The app's full-screen callback is saved in fullScreenCb, and RewardedFullScreenCallback
 * relays each event to it while notifying the lifecycle listener. destroy drops both the saved
 * callback and the paid-event listener.
 */
package p.haeg.adnetwork

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.gam.rewardedinterstitial.AHGAMRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import unnamed.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardedInterstitialHandler(
    private val mediationParams: MediationParams,
) : AdAdapter<AHGAMRewardedInterstitialAd>(mediationParams) {

    private val loadCallback = RewardedLoadCallback()
    private val fullScreenCallback = RewardedFullScreenCallback()
    var fullScreenCb: FullScreenContentCallback? = null
    private var paidEventCb: PaidEventListener? = null

    inner class RewardedLoadCallback : RewardedInterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedInterstitialAd) = handleAdLoaded(ad)

        fun handleAdLoaded(ad: RewardedInterstitialAd) {
            onLoadStarted()

            // A non-null reason sends the ad to the app's listener unchanged and reports it as not
            // verified, skipping all storing and reporting in the else branch.
            val notVerifyReason = SdkSettings.getNotVerifyReason()
            if (notVerifyReason != null) {
                (mediationParams.getOriginalListener() as? RewardedInterstitialAdLoadCallback)?.onAdLoaded(ad)
                errorReporter?.onAdNotVerified(
                    adWeakRef?.get(),
                    AdFormat.REWARDED_INTERSTITIAL,
                    AdSdk.NONE,
                    ad.adUnitId,
                    notVerifyReason,
                    ahListener,
                )

            } else {
                // The ad goes onto the wrapper held by adWeakRef, and the coroutine below reads
                // that wrapper back to build its record.
                adWeakRef?.get()?.setRewardedInterstitialAd(ad)
                // Name of the first adapter that answered without an error, GAM otherwise.
                val adSourceName =
                    ad.responseInfo.adapterResponses.firstNotNullOfOrNull { source ->
                        val adSourceId = source.adSourceName
                        // Only a response with no error and a non-empty name counts; for example,
                        // responses [A with error, B, C] give B.
                        if (source.adError == null && !TextUtils.isEmpty(adSourceId))
                            adSourceId
                        else null
                    } ?: AdSdk.GAM.getName()

                scope.launch {
                    // One record feeds both bid-winner reports and processLoadedAd.
                    val adOpenData =
                        buildAdRecord(adWeakRef?.get()!!, null, null)

                    AdUtils3.reportBidWinner(
                        ad.responseInfo,
                        adOpenData
                    )

                    AdUtils3.reportAdmobBidWinner(
                        ad,
                        adOpenData,
                        adSourceName
                    )

                    // If the original listener is not a RewardedInterstitialAdLoadCallback, the
                    // cast gives null and the app is not told of the load.
                    val adLoadCallback: RewardedInterstitialAdLoadCallback? =
                        mediationParams.getOriginalListener() as? RewardedInterstitialAdLoadCallback

                    processLoadedAd(
                        ad,
                        adOpenData,
                        adSourceName,
                    )

                    if (!isVerifiedAd(
                            adapter,
                            AdFormat.REWARDED_INTERSTITIAL
                        )
                    ) {
                        // The adapter's inner listener becomes the lifecycle listener that
                        // RewardedFullScreenCallback later tells of show and close.
                        adLifecycleListener = adapter?.adapter
                        adLifecycleListener?.onAdLoaded(adapter?.adView)

                        // The app callback and the listener installation below run on the main
                        // thread.
                        withContext(Dispatchers.Main) {
                            adLoadCallback?.onAdLoaded(ad)
                            onLoadedInternal()

                            // The getter and setter lambdas let PaidEventListener read and replace
                            // the ad's paid-event listener; releasePrefetchTask clears it.
                            paidEventCb = PaidEventListener(
                                { ad.onPaidEventListener },
                                { listener -> ad.setOnPaidEventListener(listener) },
                                this@RewardedInterstitialHandler.scope,
                                eventBus
                            )

                            // The app's callback must be saved before attachFullScreenListeners
                            // replaces it. That method installs the relay only if
                            // adLifecycleListener, set above, is non-null.
                            fullScreenCb = ad.fullScreenContentCallback
                            attachFullScreenListeners()
                        }
                    }
                }
            }
        }

        /**
         * A failed load is only forwarded; no handler state changes.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            (mediationParams.getOriginalListener() as? RewardedInterstitialAdLoadCallback)?.onAdFailedToLoad(loadAdError)
        }
    }

    override fun onPreload() {

    }

    override fun onViewAttached() {

    }

    override fun getCallback(): RewardedInterstitialAdLoadCallback {
        return getLoadCallback()
    }

    override fun getLoadCallback(): RewardedInterstitialAdLoadCallback {
        return loadCallback
    }

    inner class RewardedFullScreenCallback : FullScreenContentCallback() {

        /**
         * The callback is cleared before the ad is dropped, because once
         * setRewardedInterstitialAd(null) runs, the ad can no longer be reached through the
         * wrapper.
         */
        private fun clearAdRefs() {
            adWeakRef?.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            adWeakRef?.get()?.setRewardedInterstitialAd(null)
        }

        override fun onAdClicked() {
            super.onAdClicked()
            fullScreenCb?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            adLifecycleListener?.onAdClosed()

            // All of this runs through eventBus. If eventBus is null, none of it runs, including
            // the relay to fullScreenCb.
            eventBus?.processSynchronously {
                onLoadStarted()
                AdUtils.runOnMainThread {
                    fullScreenCb?.onAdDismissedFullScreenContent()
                    onDismissedInternal()
                }
                clearAdRefs()
            }
        }

        /**
         * The app is told first, and then the stored ad is released before the internal
         * show-failed step.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            fullScreenCb?.onAdFailedToShowFullScreenContent(adError)
            clearAdRefs()
            onShowFailedInternal()
        }

        override fun onAdImpression() {
            fullScreenCb?.onAdImpression()
        }

        /**
         * The lifecycle listener receives the ad read from the wrapper, so that ad must still be
         * stored when the show is reported.
         */
        override fun onAdShowedFullScreenContent() {
            errorReporter?.markClosed()
            adLifecycleListener?.onAdShown(adWeakRef?.get()?.rewardedInterstitialAd)
            fullScreenCb?.onAdShowedFullScreenContent()
            onShownInternal()
        }
    }

    /**
     * If adLifecycleListener is null, the ad keeps its existing callback and none of the relays in
     * RewardedFullScreenCallback fire.
     */
    override fun attachFullScreenListeners() {
        adLifecycleListener?.let {
            adWeakRef?.get()?.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenCallback
        }
    }

    override fun buildAdRecord(view: AHGAMRewardedInterstitialAd, creativeId: String?, excludedData: Any?): AdData2 {
        val rewardedInterstitialAd = view.rewardedInterstitialAd
        // Besides building the record, this stores the ad unit id in adObject.
        adObject = rewardedInterstitialAd?.adUnitId
        return AdData2(
            AdSdk.GAM,
            rewardedInterstitialAd!!,
            AdFormat.REWARDED_INTERSTITIAL,
            rewardedInterstitialAd.adUnitId
        )
    }

    private fun releasePrefetchTask() {
        paidEventCb?.clear()
        paidEventCb = null
    }

    override fun destroy() {
        // The app callback is dropped first, so RewardedFullScreenCallback stops relaying to it.
        // The paid-event listener is released after the base destroy.
        fullScreenCb = null
        super.destroy()
        releasePrefetchTask()
    }
}
