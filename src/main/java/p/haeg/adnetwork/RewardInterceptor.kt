/*
 * Connects the shared reward-interception base to the IronSource rewarded listener. create returns
 * an instance only when that listener class can be found at runtime. The listener is taken from
 * the ad object, and an earned reward is forwarded to its rewarded callback.
 */
package p.haeg.adnetwork

import com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener

class RewardInterceptor private constructor(mediationRewardInterceptorParams: RewardInterceptorParams<RewardedVideoSmashListener>) :
    RewardInterceptorBase(mediationRewardInterceptorParams) {

    companion object {
        fun create(mediationRewardInterceptorParams: RewardInterceptorParams<RewardedVideoSmashListener>): RewardInterceptor? {
            // Checks the class by name, so apps without that listener class get null instead of an
            // instance.
            if (isClassAvailable("com.ironsource.mediationsdk.sdk.RewardedVideoSmashListener")) {
                return RewardInterceptor(mediationRewardInterceptorParams)
            } else {
                return null
            }
        }
    }

    override fun createRewardItem(ad: Any) {
        onAdLoaded(ad)
    }

    private fun onAdLoaded(ad: Any) {
    }

    override fun createRewardListener(ad: Any): RewardedVideoSmashListener? {

        // Searches the ad object for a listener instance, using the index taken from config. The
        // result is null when none matches.
        return findInstanceOf<RewardedVideoSmashListener>(
            ad,
            config.adIndex
        )
    }

    override fun onRewardEarned(rewardListener: RewardedVideoSmashListener?, rewardItem: Unit) {
        // A null listener means the reward is not forwarded. The Unit reward item carries no data.
        rewardListener?.onRewardedVideoAdRewarded()
    }
}
