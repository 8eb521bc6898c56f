/*
 * Turns ad lifecycle callbacks into timing and count updates on one shared tracker. Timestamps
 * come from SystemClock.elapsedRealtime(), not from the stored clock. Each active callback locks
 * the tracker first, then the registry, then the counters, so these three locks are always taken
 * in that order. A requestTime of -1 means no request has started, and most timing updates are
 * skipped until onRequestStarted sets it. The remaining callbacks do nothing.
 */
package unnamed;

import android.os.SystemClock;

public final class AdTrackingListener implements AdLoadListener, AdClickListener, AdPlaybackListener, AdEventListener, AdRenderListener, AdRequestListener {
    public final Clock clock;
    public final AdTracker2 tracker;

    public AdTrackingListener(Clock clock, AdTracker2 adTracker) {
        this.clock = clock;
        this.tracker = adTracker;
    }

    @Override
    public final void onLoadingChanged(boolean z) {
    }

    @Override
    public final void onAdError(AdFailure failure) {
        // Failures are counted even when no request has started, because no requestTime check is
        // made here.
        AdTracker2 adTracker = this.tracker;
        synchronized (adTracker.lock) {
            AdStatsRegistry registry = adTracker.registry;
            synchronized (registry.lock) {
                registry.counters.recordFailure();
            }
        }
    }

    @Override
    public final void onRenderStarted() {
    }

    @Override
    public final void onPlaybackStarted() {
    }

    @Override
    public final void onAdClosed() {
        AdTracker2 adTracker = this.tracker;
        synchronized (adTracker.lock) {
            // The -1 check means a close before any request is ignored. Each later close
            // overwrites closeTime, so only the most recent close is kept.
            if (adTracker.requestTime != -1) {
                adTracker.closeTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        AdTracker2 adTracker = this.tracker;
        synchronized (adTracker.lock) {
            // loadTime is recorded only the first time a load follows a request. A second load
            // keeps the earlier timestamp, and the registry is notified only on that first stamp.
            if (adTracker.requestTime != -1 && adTracker.loadTime == -1) {
                adTracker.loadTime = SystemClock.elapsedRealtime();
                adTracker.registry.update(adTracker);
            }
            // Unlike loadTime, loadCount goes up on every load, even when no request has started.
            AdStatsRegistry registry = adTracker.registry;
            synchronized (registry.lock) {
                AdCounters counters = registry.counters;
                synchronized (counters.lock) {
                    counters.loadCount++;
                }
            }
        }
    }

    @Override
    public final void onAdWarning(AdFailure failure) {
    }

    @Override
    public final void onAdReturned() {
        AdTracker2 adTracker = this.tracker;
        synchronized (adTracker.lock) {
            // A return is matched to the newest click record. If no click has been recorded yet,
            // the list is empty and nothing happens.
            if (adTracker.requestTime != -1 && !adTracker.records.isEmpty()) {
                AdRecord adRecord = (AdRecord) adTracker.records.getLast();
                // Only the first return after a click is stamped. Repeated returns leave the
                // earlier time in place.
                if (adRecord.returnTime == -1) {
                    adRecord.returnTime = SystemClock.elapsedRealtime();
                    adTracker.registry.update(adTracker);
                }
            }
        }
    }

    @Override
    public final void onPlaybackPaused() {
    }

    @Override
    public final void onAdClicked() {
        AdTracker2 adTracker = this.tracker;
        synchronized (adTracker.lock) {
            // Every click after a request adds its own record. A later onAdReturned stamps this
            // newest record, and both the tracker's count and the shared counter go up.
            if (adTracker.requestTime != -1) {
                AdRecord adRecord = new AdRecord(adTracker);
                adRecord.clickTime = SystemClock.elapsedRealtime();
                adTracker.records.add(adRecord);
                adTracker.clickCount++;
                AdStatsRegistry registry = adTracker.registry;
                synchronized (registry.lock) {
                    AdCounters counters = registry.counters;
                    synchronized (counters.lock) {
                        counters.clickCount++;
                    }
                }
                registry.update(adTracker);
            }
        }
    }

    @Override
    public final void onPlaybackEnded() {
    }

    @Override
    public final void onRequestStarted(RequestData requestData) {
        AdTracker2 adTracker = this.tracker;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (adTracker.lock) {
            // Each new request overwrites requestTime. loadTime, closeTime and the click records
            // are not cleared here.
            adTracker.requestTime = elapsedRealtime;
            if (elapsedRealtime != -1) {
                adTracker.registry.update(adTracker);
            }
        }
    }

    @Override
    public final void onAdFailedToShow(AdFailure failure) {
        // This shares the failure counter with onAdError, so both kinds of failure add to one
        // count.
        AdTracker2 adTracker = this.tracker;
        synchronized (adTracker.lock) {
            AdStatsRegistry registry = adTracker.registry;
            synchronized (registry.lock) {
                registry.counters.recordFailure();
            }
        }
    }

    @Override
    public final void onRewarded(RewardItemParcel rewardItemParcel, String str, String str2) {
    }

    @Override
    public final void onAdUnloaded() {
    }

    @Override
    public final void onRequestCreated(ParcelableRequest parcelableRequest) {
    }

    @Override
    public final void onRenderCompleted(boolean z) {
    }
}
