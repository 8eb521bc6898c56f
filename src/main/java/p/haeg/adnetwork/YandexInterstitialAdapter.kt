/*
 * Connects Yandex interstitial ads to the mediation layer. An internal load listener catches each
 * loaded ad, attaches the internal event listener, wraps the ad in a session and builds a
 * mediation handler on the session's scope. The internal event listener forwards shown, dismissed
 * and clicked events to adListener. The publisher's own load listener is called only after that
 * job completes, and it alone receives load failures.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import kotlinx.coroutines.launch
import unnamed.l51

import java.lang.ref.WeakReference
import java.util.Objects

class YandexInterstitialAdapter(mediationParams: MediationParams) : AdAdapter<InterstitialAd>(mediationParams) {
    private var loadListener: InterstitialAdLoadListener? = null

    init {
        // This is null when the publisher listener is not a Yandex InterstitialAdLoadListener, and
        // then the publisher gets no load or failure callbacks.
        loadListener = mediationParams.publisherListener as? InterstitialAdLoadListener
        prepareHandler()
    }

    override fun getAdLoadListener(): InterstitialAdLoadListener? {
        return internalLoadListener as? InterstitialAdLoadListener
    }

    private val internalLoadListener = InternalLoadListener()

    private val internalEventListener = InternalEventListener()

    override fun buildExtraData(view: InterstitialAd?, creativeId: String?, excludedData: Any?): AdData2 {
        // As a side effect, this stores the ad unit id on the adapter. requireNonNull throws if
        // view is null.
        adUnitId = view?.info?.adUnitId
        return AdData2(AdSdk.YANDEX, objectUpdate = Objects.requireNonNull(view), AdFormat.INTERSTITIAL, adUnitId)
    }


    inner class InternalLoadListener : InterstitialAdLoadListener {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            notifyAdReady()
            // The ad is held weakly, and onAdShown and buildExtraData read it back through adRef.
            adRef = WeakReference(interstitialAd)
            interstitialAd.setAdEventListener(internalEventListener)

            val extraData = buildExtraData(adRef.get() as InterstitialAd?, null, null)
            val adSession = createAdWrapper(interstitialAd, extraData, "YandexMediationAdapter")

            // The handler is created asynchronously on the session's IO scope, so adListener may
            // still be null when the ad is shown.
            adSession.scope.launch {
                mediationHandler = AdLoadResultFactory.create(adSession)
                // The mediator listener is stored and notified of the load only when canShowFormat
                // returns false for this handler.
                if (!canShowFormat(mediationHandler, AdFormat.INTERSTITIAL)) {
                    adListener = mediationHandler.mediatorListener
                    adListener?.onAdLoaded(mediationHandler.loadedAd)
                }
            }.invokeOnCompletion {
                // The publisher's own load listener is notified only after the ad has been processed
                AppScopeProvider.instance.defaultScope.launch(l51.c()) {
                    // This runs in a new coroutine on the default scope with the context from
                    // l51.c(), and it fires whether the job above succeeded or not.
                    loadListener?.onAdLoaded(interstitialAd)
                }
            }
        }

        /**
         * Load failures are passed to the publisher listener only, not to the mediator.
         */
        override fun onAdFailedToLoad(error: AdRequestError) {
            loadListener?.onAdFailedToLoad(error)
        }
    }

    inner class InternalEventListener : InterstitialAdEventListener {
        override fun onAdShown() {
            // Passes the weakly held ad, which can be null if it has already been collected.
            adListener?.onAdDisplayed(adRef.get())
        }

        override fun onAdDismissed() {
            adListener?.onAdClosed()
        }

        /**
         * Show failures and impression data are not forwarded anywhere.
         */
        override fun onAdFailedToShow(adError: AdError) {}

        override fun onAdClicked() {
            adListener?.onAdClicked()
        }

        override fun onAdImpression(impressionData: ImpressionData?) {}
    }

    /**
     * Listeners are attached in onAdLoaded instead, so these lifecycle hooks do nothing.
     */
    override fun registerAdListeners() {}

    override fun unregisterAdListeners() {}

    override fun releaseAdResources() {}
}
