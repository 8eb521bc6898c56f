/*
 * Bridges ResultListener to GoogleRewardInterceptor: each onResult hands the stored handler and
 * the reward to the static notifyReward.
 */
package unnamed;

import p.haeg.adnetwork.GoogleRewardInterceptor;

public final class ResultListenerAdapter implements ResultListener {
    public final GoogleRewardInterceptor handler;

    public ResultListenerAdapter(GoogleRewardInterceptor handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(RewardResult reward) {
        GoogleRewardInterceptor.notifyReward(this.handler, reward);
    }
}
