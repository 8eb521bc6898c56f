/*
 * Sits between Yandex rewarded ad loading and the publisher's load listener taken from the
 * mediation params. internalListener logs and forwards failures. On success it keeps a weak
 * reference to the ad, attaches eventListener, builds ad data and params, and fetches the load
 * result in a coroutine. Unless canReuse accepts that result, its ad object becomes the callback
 * to which eventListener forwards clicks, dismissals and shows. The publisher's onAdLoaded is
 * called on the main thread only after that coroutine ends.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class YandexRewardedAdapter3(
    mediationParams: MediationParams
) : AdAdapter<RewardedAd>(mediationParams) {

    /**
     * Null when the mediation listener is not a RewardedAdLoadListener; results are then handled
     * internally only.
     */
    var loadListener = mediationParams.listener as? RewardedAdLoadListener

    init {
        initLoader()
    }

    val internalListener =
        object : RewardedAdLoadListener {
            // Failures are logged and passed on to the publisher's listener.
            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                ConfigService.logError("Yandex onAdFailedToLoad -> ${adRequestError.code} | ${adRequestError.adUnitId}")
                loadListener?.onAdFailedToLoad(adRequestError)
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                onAdLoadedInternal()

                // The event listener is attached here, so shows, clicks and dismissals reach
                // eventListener only for a successfully loaded ad.
                adRef =
                    WeakReference(rewardedAd).also { rewardedAd.setAdEventListener(eventListener) }

                // createAdData also stores the ad's unit id in adUnitId as a side effect.
                val adData = createAdData(adRef.get(), null, null)
                buildParams(rewardedAd, adData, "YandexMediationAdapter").apply {
                    scope.launch {
                        adapter = AdLoadResultProvider.getCreatedFlow(this@apply)
                        // When the result can be reused, callback keeps its previous value and no
                        // onAdLoaded is sent to it.
                        if (!canReuse(adapter, AdFormat.REWARDED)) {
                            callback = adapter.adObject
                            callback?.onAdLoaded(adapter.adMarkup)
                        }
                    }.invokeOnCompletion {
                        // The publisher's listener is notified on the main thread once processing ends
                        SdkScopes.getDefaultScope().launch(Dispatchers.Main) {
                            loadListener?.onAdLoaded(rewardedAd)
                        }
                    }
                }
            }
        }

    private val eventListener: RewardedAdEventListener = object : RewardedAdEventListener {
        override fun onAdClicked() {
            callback?.onAdClicked()
            ConfigService.log("Yandex onAdClicked")
        }

        override fun onAdDismissed() {
            callback?.onAdClosed()
            ConfigService.log("Yandex onAdDismissed")
        }

        // Show failures, impressions and rewards are only logged, not forwarded to callback.
        override fun onAdFailedToShow(adError: AdError) {
            ConfigService.log("Yandex onAdFailedToShow")
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            ConfigService.log("Yandex onAdImpression")
        }

        override fun onAdShown() {
            // Passes null if the weakly held ad has already been collected.
            callback?.onAdDisplayed(adRef.get())
            ConfigService.log("Yandex onAdShown")
        }

        override fun onRewarded(reward: Reward) {
            ConfigService.log("Yandex onRewarded -> ${reward.amount} | ${reward.type}")
        }
    }

    override fun createAdData(view: RewardedAd?, creativeId: String?,
                              excludedData: Any?): AdData2 {
        // adUnitId becomes null when view or its info is null, and view!! throws when view is
        // null.
        adUnitId = view?.info?.adUnitId
        return AdData2(
            AdSdk.YANDEX,
            view!!,
            AdFormat.REWARDED,
            adUnitId
        )
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onRelease() {
    }

    override fun getInternalListener(): RewardedAdLoadListener? {
        return internalListener
    }
}
