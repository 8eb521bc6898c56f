/*
 * Receives the full screen events of a GamRewardedAdapter's ad and relays each one to three
 * places: the publisher's own callback (rewardedListener), the engine listener (adNetworkListener)
 * and the adapter's notify methods. A dismiss with a not-verified reason is forwarded at once.
 * Without a reason, dismissFlag lets it run once per load and calls onAdClosed, then waits for one
 * of four close-related bus events. handleCloseEvents then forwards the dismiss on the main thread
 * and detaches this callback and the ad from the wrapper. On a show, updateAdInfo puts a new
 * reward interceptor into the adapter's network field.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;

import java.lang.ref.WeakReference;

import unnamed.AdError;
import unnamed.FullScreenContentCallback;
import unnamed.Unit;

public class FullScreenCallback extends FullScreenContentCallback {
    public final GamRewardedAdapter outer;

    public FullScreenCallback(GamRewardedAdapter outer)
    {
        this.outer = outer;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        DirectMediationAdNotVerifyReason reason = SdkSettings.instance.getNotVerifiedReason();

        // With a reason, the dismiss goes straight to the publisher and the flag and bus are not
        // touched.
        if (reason != null) {
            if (outer.rewardedListener != null)  {
                outer.rewardedListener.onAdDismissedFullScreenContent();
                outer.notifyAdDismissed();
            }
        } else {
            // onAdReceived and release reset the flag, so a second dismiss before the next load is
            // dropped.
            if (!outer.dismissFlag.get()) {
                outer.dismissFlag.set(true);

                if (outer.adNetworkListener != null) {
                    outer.adNetworkListener.onAdClosed();
                }
                // The publisher's dismiss is deferred until any of these events arrives, so it
                // follows the engine's own close handling.
                outer.eventBus.subscribe(new EventType[]{	EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                        EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                        EventType.ON_AD_BLOCKED,
                        EventType.ON_AD_CLOSED}, () -> handleCloseEvents());
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError z) {
        if (outer.rewardedListener != null)  {
            outer.rewardedListener.onAdFailedToShowFullScreenContent(z);
        }
        // The wrapper stops pointing at this callback and drops the ad after a failed show.
        if (outer.adRef.get() != null) {
            if (outer.adRef.get().getGamRewardedAd() != null) {
                outer.adRef.get().getGamRewardedAd().setFullScreenContentCallback(null);
            }
            outer.adRef.get().setRewardedAd(null);
        }
        outer.notifyAdFailedToShow();
    }

    @Override
    public void onAdImpression() {
        if (outer.rewardedListener != null)  {
            outer.rewardedListener.onAdImpression();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        if (outer.adNetworkListener != null) {
            outer.adNetworkListener.onAdClicked();
        }

        if (outer.rewardedListener != null)  {
            outer.rewardedListener.onAdClicked();
        }

    }

    @Override
    public void onAdShowedFullScreenContent() {
        outer.errorReporter.markAdShown();

        if (outer.adNetworkListener != null) {
            // updateAdInfo dereferences both the wrapper and the listener's session, so both must
            // be present before it runs; the interceptor exists before onAdDisplayed fires.
            if (outer.adRef.get() != null) {
                updateAdInfo();
                outer.adNetworkListener.onAdDisplayed(outer.adRef.get().getGamRewardedAd());
            }
        }
        if (outer.rewardedListener != null)  {
            outer.rewardedListener.onAdShowedFullScreenContent();
            outer.notifyAdShown();
        }
    }

    public final void updateAdInfo() {
        // Built on a weak reference to the loaded ad, with the session's event bus and scope and
        // the adapter's GAM config.
        outer.network = GoogleRewardInterceptor.factory.create(new RewardInterceptorParams<>(
                new WeakReference<>(outer.adRef.get().getGamRewardedAd()),
                outer.adNetworkListener.getSession().getEventBus(),
                outer.adNetworkListener.getSession().getScope(),
                outer.config,
                null
        ));
    }

    // Forwards the dismiss to the original callback of the ad
    private void dispatchDismiss() {
        if (outer.rewardedListener != null) {
            outer.rewardedListener.onAdDismissedFullScreenContent();
            outer.notifyAdDismissed();
        }
    }

    // Runs after the close related events: forwards the dismiss and detaches the ad
    private Unit handleCloseEvents() {
        // Publisher callbacks are delivered through AdUtils.runOnMainThread.
        AdUtils.runOnMainThread(() -> {
            dispatchDismiss();
            return Unit.INSTANCE;
        });

        // Removing the callback and the ad keeps later events of this ad from reaching the
        // adapter.
        if (outer.adRef.get() != null && outer.adRef.get().getGamRewardedAd() != null) {
            outer.adRef.get().getGamRewardedAd().setFullScreenContentCallback(null);
        }
        if (outer.adRef.get() != null) {
            outer.adRef.get().setRewardedAd(null);
        }

        return Unit.INSTANCE;
    }
}
