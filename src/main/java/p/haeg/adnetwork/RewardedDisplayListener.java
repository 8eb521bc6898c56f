/*
 * Stands in for the rewarded ad's full-screen callback, forwarding each event to the ad's original
 * callback (adapter.adListener) after updating the adapter's session. On show it creates a display
 * monitor, which it stores as pendingRequest. On dismissal it closes the session once, then waits
 * on the event bus for a close, block or limit event before clearing the ad references and
 * notifying the original callback on the main thread. A failed show clears the references right
 * away.
 */
package p.haeg.adnetwork;

import java.lang.ref.WeakReference;

import unnamed.AdError2;
import unnamed.FullScreenContentCallback;
import unnamed.Unit;

public class RewardedDisplayListener extends FullScreenContentCallback {
    private final RewardedAdAdapter2 adapter;

    public RewardedDisplayListener(RewardedAdAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (adapter.adSession != null) adapter.adSession.onAdClicked();
        if (adapter.adListener != null) adapter.adListener.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Repeat dismissals, whether from the ad or from onAdBlockingOnDisplay, do nothing until
        // the next load resets the flag.
        if (adapter.dismissedFlag.get()) return;
        adapter.dismissedFlag.set(true);
        if (adapter.adSession != null) adapter.adSession.onAdClosed();
        // The original callback is not told of the dismissal here; clearAdRefs runs only once one
        // of these four events is published.
        adapter.eventBus.subscribe(new AdEventType[]{AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, AdEventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD, AdEventType.ON_AD_BLOCKED, AdEventType.ON_AD_CLOSED}, () -> clearAdRefs());
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError2 adError) {
        if (adapter.adListener != null) {
            adapter.adListener.onAdFailedToShowFullScreenContent(adError);
        }
        if (adapter.adReference.get() != null && adapter.adReference.get().getAdMobRewardedAd() != null) {
            // Detaching our callback stops further events from this ad.
            adapter.adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
        }
        // Skipped when there is no ad reference, so the dismissal below still runs.
        if (adapter.adReference.get() != null) {
            adapter.adReference.get().setRewardedAd(null);
        }
        adapter.dismissFullScreen();
    }

    @Override
    public void onAdImpression() {
        if (adapter.adListener != null) adapter.adListener.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        adapter.adReporter.onAdShown();
        if (adapter.adSession != null) {
            // The monitor is created before the session is told of the display; both dereference
            // adReference.get() with no null check, so a live session assumes the wrapper is still
            // referenced.
            bindAdapter();
            adapter.adSession.onAdDisplayed(adapter.adReference.get().getAdMobRewardedAd());
        }
        if (adapter.adListener != null) {
            adapter.adListener.onAdShowedFullScreenContent();
            // handleAdShowed runs only when an original callback exists.
            adapter.handleAdShowed();
        }
    }

    public final void bindAdapter() {
        // The monitor receives a weak reference to the underlying ad, the session's display
        // settings and config, and the adapter's loader, and is stored as pendingRequest so that
        // destroy can release it.
        adapter.pendingRequest = SdkStorage.INSTANCE.createMonitor(
                new MonitorParams<>(
                        new WeakReference<>(
                                adapter.adReference.get()
                                        .getAdMobRewardedAd()
                        ),
                        adapter.adSession.getConfig().getDisplaySettings(),
                        adapter.adSession.getConfig().getDisplayConfig(),
                        adapter.loader,
                        null
                )
        );
    }

    private Unit clearAdRefs() {
        // The notice is posted to the main thread, while the clearing below runs on the calling
        // thread and may finish first.
        ThreadUtils.runOnMainThread(() -> notifyDismissed());
        if (adapter.adReference.get() != null && adapter.adReference.get().getAdMobRewardedAd() != null) {
            adapter.adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
        }
        if (adapter.adReference.get() != null) {
            adapter.adReference.get().setRewardedAd(null);
        }
        return Unit.INSTANCE;
    }

    private void notifyDismissed() {
        if (adapter.adListener != null) {
            adapter.adListener.onAdDismissedFullScreenContent();
            adapter.handleAdDismissed();
        }
    }

}
