/*
 * Wraps Pangle rewarded ad loading so that this library sees the loaded ad and its interaction
 * events before the app's own load listener does. getCallback hands out loadCallback. On load,
 * loadCallback stores a weak reference to the ad, installs interactionListener and builds AdData2.
 * In scope, it then creates a PangleRewardedAdapter as v2Listener, reports the load to it, and
 * switches to Main to notify the app listener captured at construction. Show, click and dismiss
 * events go to v2Listener, errors go straight to the app listener, and reward events are ignored.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PangleRewardedAdapter2(mediationParams: MediationParams) :
    AdAdapter<PAGRewardedAd>(mediationParams) {

    private var adLoadListener: PAGRewardedAdLoadListener =
        mediationParams.getListener() as PAGRewardedAdLoadListener

    init {
        initialize()
    }

    private val loadCallback: PAGRewardedAdLoadListener =
        object : PAGRewardedAdLoadListener {
            override fun onAdLoaded(rewardedAd: PAGRewardedAd) {
                resetLoadState()
                // adRef is set before buildAdInfo, because buildAdInfo reads tag_id from the
                // stored ad.
                adRef = WeakReference(rewardedAd)
                rewardedAd.setAdInteractionListener(interactionListener)
                val adInfo = buildAdInfo(rewardedAd, null, null)
                adInfo.setSdkType(AdSdk.PANGLE)
                // When scope is null, the whole block is skipped, and the app's listener is not
                // told about the load.
                scope?.launch {
                    v2Listener = PangleRewardedAdapter(
                        MediationAdSession(interactionHelper, adInfo, rewardedAd, eventBus!!, ahListener)
                    )
                    v2Listener?.onAdLoaded(rewardedAd)

                    // The app listener is called on the main thread, and only after v2Listener has
                    // handled the load.
                    withContext(Dispatchers.Main) {
                        adLoadListener.onAdLoaded(rewardedAd)
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                adLoadListener.onError(code, message)
            }
        }

    val interactionListener: PAGRewardedAdInteractionListener =
        object : PAGRewardedAdInteractionListener {
            override fun onAdShowed() {
                interactionHelper.markClosed()
                // The ad comes from the weak reference, so v2Listener gets null if the ad has been
                // collected.
                v2Listener?.onAdShown(adRef?.get())
            }

            override fun onAdClicked() {
                v2Listener?.onAdClicked()
            }

            override fun onAdDismissed() {
                v2Listener?.onAdClosed()
            }

            // Reward success and failure are not forwarded to v2Listener or to the app.
            override fun onUserEarnedReward(p0: PAGRewardItem?) {}

            override fun onUserEarnedRewardFail(p0: Int, p1: String?) {}
        }

    override fun onLoadStarted() {}

    override fun onRelease() {}

    override fun attachListener() {}

    override fun getCallback(): PAGRewardedAdLoadListener {
        return loadCallback
    }

    /**
     * creativeId and excludedData are ignored, and a null view is replaced by a plain placeholder
     * object. The last value is the stored ad's "tag_id" media extra, or null when that value is
     * not a String.
     */
    fun buildAdInfo(view: PAGRewardedAd?, creativeId: String?, excludedData: Any?): AdData2 {
        return AdData2(
            AdSdk.PANGLE,
            view ?: Any(),
            AdFormat.REWARDED,
            adRef?.get()?.mediaExtraInfo?.get("tag_id") as? String
        )
    }

}
