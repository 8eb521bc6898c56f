/*
 * Acts as the MaxAdListener that InterstitialAdWrapper2 installs. It relays MAX callbacks to the
 * publisher's listener while updating the wrapper's shared flags, tracker and event bus. When the
 * settings give a not-verify reason, load and hide are passed straight through; otherwise
 * onAdLoaded hooks revenue and runs a task that builds ad info and a tracker. The publisher's
 * onAdLoaded is delivered on the main thread only once that task completes. Hides are delivered
 * only after the event bus has processed the close-related events, and each display is hidden at
 * most once.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.lang.ref.WeakReference;

import unnamed.Unit;

public class InterstitialListener2 implements MaxAdListener {

    private final InterstitialAdWrapper2 wrapper;

    public InterstitialListener2(InterstitialAdWrapper2 wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * closeAd and finishAd run only when a publisher listener exists.
     */
    private void notifyHidden(MaxAd ad) {
        if (wrapper.listener != null) {
            wrapper.listener.onAdHidden(ad);
            wrapper.closeAd();
        }
    }

    private void notifyLoaded(MaxAd maxAd) {
        if (wrapper.listener != null) {
            wrapper.listener.onAdLoaded(maxAd);
            wrapper.finishAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Each load clears the previous display and close state first.
        wrapper.reset();
        DirectMediationAdNotVerifyReason reason = SdkSettings.getInstance().getNotVerifyReason();
        // With a not-verify reason the load is passed on at once, and the holder is told the ad is
        // unverified, with AdSdk.NONE as the source.
        if (reason != null) {
            notifyLoaded(ad);
            if (wrapper.adHolder != null) {
                wrapper.adHolder.onAdNotVerified(
                        wrapper.adRef != null ? wrapper.adRef.get() : null,
                        AdFormat.INTERSTITIAL,
                        AdSdk.NONE,
                        ad.getAdUnitId(),
                        reason,
                        wrapper.ahListener
                );
            }
        } else {
            wrapper.hookRevenueListener();
            // The task schedules reportAdInfo; its completion callback delivers the load to the
            // publisher on the main thread.
            TaskExecutor.getInstance().execute(new Task2(() -> scheduleCloseUnused(ad)), o -> scheduleClose(ad, o));
        }
    }


    @Override
    public void onAdLoadFailed(String placementId, MaxError error) {
        if (wrapper.listener != null) {
            wrapper.listener.onAdLoadFailed(placementId, error);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (wrapper.listener != null) {
            wrapper.listener.onAdDisplayFailed(ad, error);
        }
        // Ad events are dispatched after a display failure even when there is no publisher
        // listener.
        wrapper.dispatchAdEvents();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Recorded before anything is notified, so later hide calls see the ad as displayed.
        wrapper.shownAdRef = new WeakReference<>(ad);
        wrapper.displayed.set(true);

        if (wrapper.adHolder != null) {
            wrapper.adHolder.onAdDisplayed();
        }
        if (wrapper.adTracker != null) {
            wrapper.adTracker.onAdDisplayed(wrapper.adRef.get());
        }
        if (wrapper.listener != null) {
            wrapper.listener.onAdDisplayed(ad);
            wrapper.onDisplayComplete();
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        DirectMediationAdNotVerifyReason reason = SdkSettings.getInstance().getNotVerifyReason();
        if (reason != null) {
            if (wrapper.listener != null) {
                wrapper.listener.onAdHidden(maxAd);
                wrapper.closeAd();
            }
        } else {
            // Hides arriving before display, or after one was already handled, are dropped.
            if (!wrapper.displayed.get() || wrapper.closeHandled.get()) return;
            wrapper.closeHandled.set(true);
            if (wrapper.adTracker != null) {
                wrapper.adTracker.onAdClosed();
                wrapper.adTracker.onStop();
            }
            // The publisher hears of the hide only after these four event types have been
            // processed synchronously.
            wrapper.eventBus.processSynchronously(new EventType[]{
                    EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                    EventType.ON_FULLSCREEN_AD_EXCEEDED_CLICK_THRESHOLD,
                    EventType.ON_AD_BLOCKED, EventType.ON_AD_CLOSED,
            }, o -> notifyHidden(maxAd));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        long now = System.currentTimeMillis();
        // Clicks under 200 ms apart are ignored, for example 1000 then 1150 ms; lastClickTime is
        // not updated on an ignored click, so the window runs from the last accepted click.
        if (now - wrapper.lastClickTime < 200) return;
        wrapper.lastClickTime = now;

        if (wrapper.adTracker != null) {
            wrapper.adTracker.onAdClicked();
        }
        if (wrapper.listener != null) {
            wrapper.listener.onAdClicked(ad);
        }
    }

    // ── Threading ─────────────────────────────────────────────────────────────

    private void scheduleClose(MaxAd observer, Object interstitialAd) {
        AdUtils.runOnMainThread(() -> notifyLoaded(observer));
    }

    private Unit scheduleCloseUnused(MaxAd observer) {
        AdUtils.runOnMainThreadDelayed(() -> reportAdInfo(observer), getDelayMillis());
        return Unit.INSTANCE;
    }

    public final long getDelayMillis() {
        // An expired ad gets a 1000 ms delay before its info is reported; otherwise the delay is 0
        // ms.
        return wrapper.isAdExpired() ? 1000L : 0L;
    }

    private void reportAdInfo(MaxAd ad) {
        if (wrapper.adRef == null || wrapper.adRef.get() == null) return;
        AdData2 info = wrapper.createAdInfo(wrapper.adRef.get(), null, null);
        info.setCreativeId(ad.getCreativeId());
        info.setMediationId(ad.getNetworkPlacement());
        info.setBundle(MaxMediationHelper.INSTANCE.getCredentials(ad));
        info.setJson(MaxMediationHelper.INSTANCE.toRevenueJson(ad));

        // With in-app bidding, the bundle's adapter_class is used, or an empty string when there
        // is no bundle; the empty string is not null, so it skips the helper fallback.
        String adapterClassName = wrapper.inAppBidding != null
                ? (info.getBundle() != null ? info.getBundle().getString("adapter_class") : "") : null;
        if (adapterClassName == null) {
            adapterClassName = MaxMediationHelper.INSTANCE.getAdapterClassName(ad);
        }

        wrapper.buildAdResult(ad, info, adapterClassName);

        // If canShowRequest returns true, the method returns before a tracker is attached.
        if (wrapper.canShowRequest(wrapper.adLoadResult, AdFormat.INTERSTITIAL))
            return;

        wrapper.adTracker = wrapper.adLoadResult.getAdTracker();
        if (wrapper.adTracker != null) {
            wrapper.adTracker.onAdLoaded(wrapper.adLoadResult.getAdData());
        }
    }
}
