/*
 * Adapts Yandex banner events for the mediator and for the publisher's own BannerAdEventListener.
 * The internal listener returned by adListener updates or notifies mediatorListener where one
 * applies, then forwards each event to the publisher listener. On load it builds ad info and a
 * session, creates adSession in the session's scope and takes its mediatorListener. The
 * publisher's onAdLoaded is posted only after that job completes. Attach, detach and destroy do
 * nothing.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlinx.coroutines.launch
import unnamed.l51

internal class YandexBannerMediator(mediationParams: MediationParams) :
    AdAdapter<BannerAdView>(mediationParams) {

    /**
     * This is null when the publisher listener is not a BannerAdEventListener, so events then
     * reach only the mediator.
     */
    private var listener: BannerAdEventListener? =
        mediationParams.publisherListener() as? BannerAdEventListener


    init {
        initAdapter()
    }

    override fun onDetach() {}

    override fun onAttach() {}

    override fun onDestroy() {}

    override fun adListener(): BannerAdEventListener? {
        return internalListener
    }

    private val internalListener = object : BannerAdEventListener {
        override fun onAdClicked() {
            mediatorListener?.onAdClicked()
            ErrorLogger.log("Yandex onAdClicked")
            listener?.onAdClicked()
        }

        // A failed load is logged and passed to the publisher; the mediator is not told.
        override fun onAdFailedToLoad(error: AdRequestError) {
            ErrorLogger.log("Yandex onAdFailedToLoad")
            listener?.onAdFailedToLoad(error)
        }

        override fun onAdLoaded() {
            handleAdLoaded()
            val adInfo = createAdInfo(viewRef.get(), null, null)
            // viewRef.get()!! throws if the view is gone by the time the load callback runs.
            val session = buildAdInfo(viewRef.get()!!, adInfo, TAG)
            session.scope().launch {
                adSession = AdLoadResultFactory.create(session)
                // When isAdFormatValid holds, the job ends without setting mediatorListener, but
                // the publisher is still told of the load.
                if (isAdFormatValid(adSession, AdFormat.BANNER)) return@launch
                mediatorListener = adSession?.mediatorListener()
                mediatorListener?.onAdLoaded(adSession?.adNetworkView())
            }.invokeOnCompletion {
                // The publisher's listener is notified once the load handling has finished
                CoroutineScopeProvider.defaultScope().launch(l51.c()) {
                    listener?.onAdLoaded()
                }
            }
        }

        override fun onImpression(data: ImpressionData?) {
            ErrorLogger.log("Yandex onAdImpression")
            listener?.onImpression(data)
        }

        override fun onLeftApplication() {
            // Leaving the app is reported as a close and returning as a display, so the mediator
            // sees the ad hidden and then shown again.
            mediatorListener?.onAdClosed()
            ErrorLogger.log("Yandex onLeftApplication")
            listener?.onLeftApplication()
        }

        override fun onReturnedToApplication() {
            mediatorListener?.onAdDisplayed(viewRef.get())
            ErrorLogger.log("Yandex onLeftApplication")
            listener?.onReturnedToApplication()
        }
    }

    private companion object {
        const val TAG = "YandexMediationAdapter"
    }

    override fun createAdInfo(
        view: BannerAdView?,
        creativeId: String?,
        excludedData: Any?
    ): AdData2 {
        adUnitId = "demo-banner-yandex"
        // view!! throws when no view is passed.
        return AdData2(AdSdk.YANDEX, view!!, AdFormat.BANNER, adUnitId)
    }
}
