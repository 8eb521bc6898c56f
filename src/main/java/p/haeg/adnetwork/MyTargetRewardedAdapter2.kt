/*
 * Wraps a myTarget RewardedAd in the AdAdapter base class. The internal adListener receives the
 * SDK's callbacks, updates adapter state and the session callback, and then forwards each event to
 * the publisher's listener. On load it resets state, keeps a weak reference to the ad, and builds
 * the ad data and session inside the coroutine scope before relaying onLoad on the main thread.
 * initPublicListener has to run before events arrive, or nothing is forwarded.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MyTargetRewardedAdapter2(private val mediationParams: MediationParams) :
    AdAdapter<RewardedAd>(mediationParams) {

    /**
     * The publisher listener that events are forwarded to; while it is null, events are only
     * tracked.
     */
    private var rewardedListener: RewardedAd.RewardedAdListener? = null

    init {
        initAdapter()
    }

    private val adListener = object : RewardedAd.RewardedAdListener {
        override fun onLoad(ad: RewardedAd) {
            onReset()
            adRef = WeakReference(ad)
            val adData2 = createAdInfo(ad, null, null)
            adData2.sdkType = AdSdk.MYTARGET
            // When coroutineScope is null, none of this block runs, so neither the session nor the
            // publisher's onLoad happens.
            coroutineScope?.launch {
                try {
                    callback =
                        MyTargetRewardedAdapter(buildAdSession(ad, adData2, "MyTargetMediationAdapter")!!)
                    callback?.onAdLoaded(ad)
                } catch (ex: Exception) {
                    // Any failure building the session is only logged, including a null result
                    // rejected by !!, so the publisher still receives onLoad below.
                    ErrorLogger.log(ex)
                }
                withContext(Dispatchers.Main) {
                    rewardedListener?.onLoad(ad)
                }
            }
        }

        override fun onDisplay(ad: RewardedAd) {
            stateHolder!!.markDisplayed()
            callback?.let { listener ->
                listener.onAdDisplayed(adRef.get())
            }
            rewardedListener?.onDisplay(ad)
        }

        override fun onClick(ad: RewardedAd) {
            callback?.onAdClicked()
            rewardedListener?.onClick(ad)
        }

        override fun onDismiss(ad: RewardedAd) {
            callback?.let {
                it.onAdClosed()
                it.onStop()
            }
            rewardedListener?.onDismiss(ad)
        }

        override fun onReward(reward: Reward, ad: RewardedAd) {
            rewardedListener?.onReward(reward, ad)
        }

        override fun onNoAd(error: IAdLoadingError, ad: RewardedAd) {
            rewardedListener?.onNoAd(error, ad)
        }

        fun onFailedToShow(ad: RewardedAd) {
        }
    }

    override fun attachListener() {

    }

    override fun getListener(): Any = adListener

    override fun initPublicListener() {
        // A listener passed in the mediation params takes priority; otherwise the listener already
        // set on the weakly held ad is used.
        rewardedListener = mediationParams.listener as? RewardedAd.RewardedAdListener
            ?: adRef.get()?.listener
    }

    override fun finish() {

    }

    override fun createAdInfo(view: RewardedAd, creativeId: String?, excludedData: Any?): AdData2 {
        // The creativeId argument is not used; the ad's source string becomes creativeId instead.
        this.creativeId = resolveAdSource(view)
        return AdData2(AdSdk.MYTARGET, view, AdFormat.REWARDED, this.creativeId)
    }

    private fun resolveAdSource(ad: RewardedAd?): String = ad?.adSource.orEmpty()
}
