/*
 * Intercepts Google Mobile Ads reward callbacks. createRewardListener finds the app's
 * RewardListener inside the ad, keeps it in rewardListener, and writes a wrapping listener into
 * every RewardListener-typed field of the object that held it. The wrapper forwards each reward to
 * the kept listener and then calls grantReward. createRewardItem works out the reward item later
 * on the main dispatcher and hands it over through setRewardItem, and release clears the kept
 * listener.
 */
package p.haeg.adnetwork

import android.os.RemoteException
import kotlinx.coroutines.launch

internal class GoogleRewardInterceptor(
    mediationRewardInterceptorParams: RewardInterceptorParams<RewardListener>
) : RewardInterceptorBase<RewardListener, RewardItem>(
    mediationRewardInterceptorParams
) {

    /**
     * Marked volatile because the wrapper reads it when a reward arrives, while creation writes it
     * and release clears it, possibly on other threads.
     */
    @Volatile
    private var rewardListener: RewardListener? = null

    override fun dispatchReward(
        rewardListener: RewardListener?,
        rewardItem: RewardItem?
    ) {
        rewardItem?.let {
            rewardListener?.onUserEarnedReward(it)
        }
    }

    /**
     * Always returns null at once; the real result arrives later through setRewardItem. That
     * result is null when params is not a RemoteRewardSource. Otherwise it is a RemoteRewardItem
     * if the reward service returns an item, or RewardItem.DEFAULT if not. A RemoteException is
     * logged and DEFAULT is kept.
     */
    override fun createRewardItem(params: Any): RewardItem? {
        this.params.coroutineScope.launch(DispatcherProvider.main()) {
            (params as? RemoteRewardSource)
                ?: run {
                    setRewardItem(null)
                    return@launch
                }

            var rewardItem = RewardItem.DEFAULT
            try {
                rewardItem = (params as RemoteRewardedAd).rewardService?.getRewardItem()?.let {
                    RemoteRewardItem()
                } ?: run {
                    RewardItem.DEFAULT
                }
            } catch (e: RemoteException) {
                Logger.e("#007 Could not call remote method.", e)
            }
            setRewardItem(rewardItem)
        }
        return null
    }

    override fun createRewardListener(ad: Any): RewardListener? {
        val result = ReflectionHelper.findObjectWithOwner<RewardListener>(
            id = ReflectionId.UNCACHEABLE,
            listenerType = RewardListener::class.java,
            adObject = ad,
            adCreatedObject = this.params.adRef.getAdObject()
        )
        // Is null when no listener was found; the wrapper then only calls grantReward.
        rewardListener = result?.value
        // Forwards the reward to the original listener, then reports it
        val listener = RewardListener { rewardItem ->
            JsonUtils2.runCatching {
                // A failure in the app's listener is caught here, so grantReward still runs.
                rewardListener?.onUserEarnedReward(rewardItem)
            }
            grantReward()
        }
        if (result != null) {
            // Fields are replaced only on the holder. When nothing was found, the wrapper is still
            // returned but not installed anywhere.
            result.holder?.let { container ->
                container.javaClass.declaredFields.forEach { field ->
                    field.isAccessible = true
                    if (field.type == RewardListener::class.java) {
                        field.set(
                            result.holder,
                            listener
                        )
                    }
                }
            }
        }
        return listener
    }

    override fun release() {
        super.release()
        rewardListener = null
    }

    companion object {

        /**
         * Returns null when either Google class is missing, so callers can skip interception.
         */
        fun create(
            mediationRewardInterceptorParams: RewardInterceptorParams<RewardListener>,
        ): GoogleRewardInterceptor? =
            if (
                AdUtils.isClassAvailable(
                    "com.google.android.gms.ads.OnUserEarnedRewardListener"
                ) &&
                AdUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")
            ) {
                GoogleRewardInterceptor(mediationRewardInterceptorParams)
            } else {
                null
            }

    }

}
