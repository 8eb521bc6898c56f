/*
 * Routes ad lifecycle callbacks to four collaborators: shown and failed events reach the
 * presenter, completion and reward changes reach the reward listener, clicks reach the click
 * listener, and expand and pause events reach the playback controller. Loaded, started, progress
 * and resumed events are ignored.
 */
package unnamed;

public final class AdEventListener extends AdListenerBase2 {
	public final PlaybackController playbackController;
	public final AdClickListener clickListener;
	public final AdPresenter adPresenter;
	public final RewardListener rewardListener;

	/**
	 * The AdController argument is accepted but not kept.
	 */
	public AdEventListener(AdController adController, PlaybackController playbackController, AdClickListener clickListener, AdPresenter adPresenter, RewardListener rewardListener) {
		this.playbackController = playbackController;
		this.clickListener = clickListener;
		this.adPresenter = adPresenter;
		this.rewardListener = rewardListener;
	}

	@Override
	public final void onAdShown(final AdEventInfo event) { this.adPresenter.notifyShown(); }

	@Override
	public final void onAdLoaded(final AdEventInfo event) { return; }

	/**
	 * Every failure is reported with the same AdErrorCodes.DEFAULT_ERROR, and nothing from the
	 * event is passed on.
	 */
	@Override
	public final void onAdFailed(final AdEventInfo event) { this.adPresenter.notifyFailed(AdErrorCodes.DEFAULT_ERROR); }

	@Override
	public final void onAdStarted(final AdEventInfo event, final int progress) { return; }

	@Override
	public final void onAdProgress(final AdEventInfo event, final int progress) { return; }

	@Override
	public final void onAdCompleted(final AdEventInfo event) { this.rewardListener.notifyCompleted(); }

	/**
	 * A cleared reward is sent as null through the same updateReward path that onRewardUpdated
	 * uses, so the reward listener must accept null.
	 */
	@Override
	public final void onRewardCleared(final AdEventInfo event) { this.rewardListener.updateReward((AdRewardItem) null); }

	@Override
	public final void onAdClicked(final AdEventInfo event) { this.clickListener.onAdClicked(); }

	@Override
	public final void onAdExpanded(final AdEventInfo event) { this.playbackController.setState(4); }

	@Override
	public final void onAdPaused(final AdEventInfo event) { this.playbackController.notifyPaused(); }

	@Override
	public final void onAdResumed(final AdEventInfo event) { return; }

	@Override
	public final void onRewardUpdated(final AdEventInfo event, final AdRewardItem reward) { this.rewardListener.updateReward(reward); }
}
