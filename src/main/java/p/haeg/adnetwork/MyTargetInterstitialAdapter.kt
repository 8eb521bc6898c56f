/*
 * Routes MyTarget interstitial events through an internal listener to a verifying adapter first,
 * then to the publisher's listener. On load it keeps the ad weakly and builds ad data that uses
 * the ad source as creative id. It then creates the verifying adapter through
 * MyTargetAdapterFactory inside the coroutine scope. Later click, display and dismiss events go to
 * that adapter before the publisher.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyTargetInterstitialAdapter(private val mediationParams: MediationParams) : AdAdapter<InterstitialAd>(mediationParams) {

    private var publisherListener: InterstitialAd.InterstitialAdListener? = null

    init {
        initAdapter()
    }

    private val internalListener = object : InterstitialAd.InterstitialAdListener {
        override fun onLoad(ad: InterstitialAd) {
            refreshState()
            // Kept so onDisplay can hand the loaded ad to the verifying adapter; onDisplay gets
            // null if the ad has been collected.
            adReference = WeakReference(ad)
            val adData = createAdInfo(ad, null, null)
            adData.setSdkType(AdSdk.MYTARGET)
            // The ad is handed to the verifying adapter first; the publisher hears about it on the main thread.
            scope?.launch {
                try {
                    val adResult = createAdResult(ad, adData, "MyTargetMediationAdapter")
                    adapterListener = MyTargetAdapterFactory().createAdapter(adResult)
                    adapterListener!!.onAdLoaded(ad)
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                }
                // Reached even when creating the verifying adapter threw, so the publisher still
                // gets onLoad on the main thread.
                withContext(Dispatchers.Main) {
                    publisherListener?.onLoad(ad)
                }
            }
        }

        override fun onNoAd(reason: IAdLoadingError, ad: InterstitialAd) {
            publisherListener?.onNoAd(reason, ad)
        }

        override fun onClick(ad: InterstitialAd) {
            adapterListener?.onAdClicked()
            publisherListener?.onClick(ad)
        }

        override fun onDismiss(ad: InterstitialAd) {
            adapterListener?.apply {
                onAdClosed()
                onStop()
            }
            publisherListener?.onDismiss(ad)
        }

        override fun onVideoCompleted(ad: InterstitialAd) {
            publisherListener?.onVideoCompleted(ad)
        }

        override fun onDisplay(ad: InterstitialAd) {
            errorReporter.markClosed()
            adapterListener?.onAdDisplayed(adReference.get())
            publisherListener?.onDisplay(ad)
        }

        fun onFailedToShow(impressedBanner: InterstitialAd) {
            // Intentionally empty.
        }
    }

    override fun resolvePublisherListener() {
        val listener = mediationParams.getPublisherObject()
        // Falls back to the listener already set on the loaded ad when the publisher object is not
        // an InterstitialAdListener, and stays null if neither exists.
        publisherListener = listener as? InterstitialAd.InterstitialAdListener ?: adReference.get()?.listener
    }

    override fun releaseListener() {
    }

    override fun getInternalListener(): Any = internalListener

    override fun onDestroy() {
    }

    private fun resolveAdSource(ad: InterstitialAd?): String {
        return ad?.adSource ?: ""
    }

    override fun createAdInfo(view: InterstitialAd, creativeId: String?, excludedData: Any?): AdData2 {
        // The creativeId argument is ignored; the ad source, or an empty string when there is
        // none, is used instead.
        this.creativeId = resolveAdSource(view)
        return AdData2(AdSdk.MYTARGET, view, AdFormat.INTERSTITIAL, this.creativeId)
    }
}
