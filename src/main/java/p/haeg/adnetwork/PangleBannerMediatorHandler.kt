/*
 * Adapts a Pangle banner load for mediation by giving the SDK its own load listener instead of the
 * publisher's. On success it keeps a weak reference to the ad, attaches an interaction listener,
 * builds ad data and, inside the coroutine scope, creates a PangleBannerAdNetwork before
 * forwarding the load to the publisher's listener on the main thread. Errors are passed straight
 * to the publisher. Click, dismiss and show events reach the network handler only after that
 * coroutine has created it.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class PangleBannerMediatorHandler(
    mediationParams: MediationParams
) : AdAdapter<PAGBannerAd>(mediationParams) {

    /**
     * The publisher listener must be a PAGBannerAdLoadListener, or this cast throws while the
     * handler is being constructed.
     */
    private var loadListener = mediationParams.publisherListener as PAGBannerAdLoadListener

    init {
        initialize()
    }

    private val localAdListener = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(bannerAd: PAGBannerAd) {
            onAdLoaded()
            // adRef must be set before createAdData below, because createAdData reads the tag id
            // from adRef rather than from its view argument.
            adRef = WeakReference(bannerAd)
            bannerAd.setAdInteractionListener(interactionListener)
            val adData = createAdData(bannerAd, null, null)
            adData.setMediationSdk(AdSdk.PANGLE)
            // If coroutineScope is null, no network handler is created and the publisher is never
            // told the ad loaded.
            coroutineScope?.launch {
                adNetworkHandler = PangleBannerAdNetwork(
                    MediationAdSession(mediationConfig, adData, bannerAd, mediationContext!!, ahListener)
                )
                adNetworkHandler?.onAdLoaded(bannerAd)
                // The publisher's listener is notified on the main thread
                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(bannerAd)
                }
            }
        }

        override fun onError(code: Int, message: String) {
            loadListener.onError(code, message)
        }

    }

    private val interactionListener = object : PAGBannerAdInteractionListener {
        override fun onAdClicked() {
            adNetworkHandler?.onAdClicked()
        }


        override fun onAdDismissed() {
            adNetworkHandler?.onAdClosed()
        }


        override fun onAdShowed() {
            // adRef is weak, so the displayed ad passed on can be null if the banner has already
            // been collected.
            adNetworkHandler?.onAdDisplayed(adRef?.get())
        }
    }

    override fun getBannerLoadListener(): PAGBannerAdLoadListener {
        return localAdListener
    }

    override fun createAdData(view: PAGBannerAd?, creativeId: String?, excludedData: Any?): AdData2 {
        // The tag id comes from the "tag_id" entry of the ad's media extra info, and a missing or
        // non-string value becomes null.
        val tagId = adRef?.get()?.mediaExtraInfo?.get("tag_id")
        // A null view is replaced by a plain placeholder object, so AdData2 always gets a non-null
        // view.
        return AdData2(AdSdk.PANGLE, view ?: Any(), AdFormat.BANNER, tagId as? String)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun release() {
    }

}
