/*
 * Sits between Pangle's interstitial load callbacks and the publisher's listener so each loaded ad
 * is tracked before the publisher hears of it. The load listener given to the loader stores a weak
 * reference to the ad, attaches the interaction listener, builds ad data and creates a
 * PangleInterstitialAdapter inside coroutineScope. It then forwards the load to the publisher on
 * the main thread. Errors pass straight through, and clicks, dismissals and impressions are
 * relayed to the adapter.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal class PangleInterstitialMediatorHandler(mediationParams: MediationParams) :
    AdAdapter<PAGInterstitialAd>(mediationParams) {
    private var loadListener: PAGInterstitialAdLoadListener
    private var localAdListener : PAGInterstitialAdLoadListener
    private var interactionListener: PAGInterstitialAdInteractionListener
    init {
        // The cast throws ClassCastException if the publisher listener is not a Pangle
        // interstitial load listener.
        loadListener = mediationParams.publisherListener() as PAGInterstitialAdLoadListener

        initAdLoader()

        //override listener
        localAdListener = object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(interstitialAd: PAGInterstitialAd) {
                refreshAdState()
                // This must be set before buildMediationData, which reads tag_id from this ad's
                // media extra info to fill adNetworkId.
                adReference = WeakReference(interstitialAd)
                interstitialAd.setAdInteractionListener(interactionListener)
                val map = buildMediationData(interstitialAd, null, null)
                map.setSdkType(AdSdk.PANGLE)

                // If coroutineScope is null, nothing runs, so neither the adapter nor the
                // publisher's onAdLoaded is called; mediationInfo!! throws when no mediation info
                // is set.
                coroutineScope?.launch {
                    adListener = PangleInterstitialAdapter(
                        MediationAdSession(
                            adListenerHelper = adListenerHelper,
                            adViewParams = map,
                            adObject = interstitialAd,
                            adapterInfo = mediationInfo!!,
                            adNetworkListener = ahListener,
                        )
                    )
                    adListener?.onAdLoaded(interstitialAd)

                    withContext(Dispatchers.Main) {
                        loadListener.onAdLoaded(interstitialAd)

                    }
                }
            }

            override fun onError(code: Int, message: String) {
                loadListener.onError(code, message)
            }

        }
        interactionListener = object : PAGInterstitialAdInteractionListener {
            override fun onAdClicked() {
                adListener?.onAdClicked()
            }

            override fun onAdDismissed() {
                adListener?.onAdClosed()
            }

            override fun onAdShowed() {
                // The ad is marked shown before the adapter is told it was displayed.
                adListenerHelper.markAdShown()
                adListener?.onAdDisplayed(adReference?.get())
            }


        }
    }



    override fun onDestroy() {

    }

    override fun onLoadStart() {

    }

    override fun onLoadCancel() {

    }

    override fun createLoadListener(): PAGInterstitialAdLoadListener {
        return localAdListener
    }

    fun buildMediationData(
        view: PAGInterstitialAd?,
        creativeId: String?,
        excludedData: Any?,
    ): AdData2 = AdData2(
        adObject = view ?: Any(),
        adSdk = AdSdk.PANGLE,
        targetAdType = AdFormat.INTERSTITIAL,
        adNetworkId = adReference?.get()?.getMediaExtraInfo()?.get("tag_id") as? String
    )
}
