/*
 * Receives the outcome of one ad request for a LoadTracker and records it. Both paths measure the
 * time elapsed since startTime and may log it. Unless the tracker has finished, they store a
 * LoadResult keyed by the AdItem and notify the tracker's listener. onFailure maps the throwable
 * to a status code and may attach an error code. onSuccess either updates the latency of an
 * existing status-8 entry or stores a new status-0 entry. Tracker updates happen while holding the
 * tracker's monitor, so they exclude any other code that synchronizes on it.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.zzedi;
import com.google.android.gms.internal.ads.zzelb;
import com.google.android.gms.internal.ads.zzenq;
import com.google.android.gms.internal.ads.zzfkk;

import java.util.AbstractMap;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

public final class RequestCallback implements ResultCallback {
    public final AdMetadata request;
    public final AdItem adRequest;
    public final String adUnitId;
    public final LoadTracker owner;
    public final long startTime;
    public final RequestData result;
    public final EventBuilder adFormat;

    public RequestCallback(LoadTracker tracker, long startTime, AdMetadata adMetadata, AdItem adItem, String str, EventBuilder eventBuilder, RequestData requestData) {
        this.startTime = startTime;
        this.request = adMetadata;
        this.adRequest = adItem;
        this.adUnitId = str;
        this.adFormat = eventBuilder;
        this.result = requestData;
        Objects.requireNonNull(tracker);
        this.owner = tracker;
    }

    @Override
    public final void onFailure(Throwable th) {
        int i;
        Integer num;
        zzelb zzelbVar;
        LoadTracker tracker = this.owner;
        // getClass is a null check on the clock; the elapsed time itself comes from
        // SystemClock.elapsedRealtime.
        tracker.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        // Status mapping: 2 for TimeoutException, 3 for zzenq, 4 for CancellationException, 5 for
        // zzfkk, 1 or 6 for zzedi, and 6 for anything else.
        if (th instanceof TimeoutException) {
            i = 2;
            num = null;
        } else if (th instanceof zzenq) {
            i = 3;
            num = null;
        } else if (th instanceof CancellationException) {
            i = 4;
            num = null;
        } else if (th instanceof zzfkk) {
            i = 5;
            num = null;
        } else if (th instanceof zzedi) {
            // A zzedi whose converted error has code 3 becomes status 1; any other zzedi becomes
            // 6.
            i = AdErrors.toAdError(th).code == 3 ? 1 : 6;
            AdError error;
            // The numeric error code is kept only when the ERROR_CODE_REPORTING flag is on and the
            // throwable is a zzelb carrying an error.
            if (((Boolean) AdsConfig.INSTANCE.flags.get(AdsFlags.ERROR_CODE_REPORTING)) && (th instanceof zzelb) && (error = ((zzelb) th).b) != null) {
                num = error.code;
            } else {
                num = null;
            }
        } else {
            i = 6;
            num = null;
        }
        synchronized (tracker) {
            if (tracker.loggingEnabled) {
                // Only zzelb failures hand their details to the logger; other failures log null.
                if (th instanceof zzelb) {
                    zzelbVar = (zzelb) th;
                } else {
                    zzelbVar = null;
                }
                tracker.eventLogger.logResult(this.request, this.adRequest, i, zzelbVar, elapsedRealtime);
            }
            // This report is outside the finished check, so it is sent even after the tracker has
            // finished.
            if ((Boolean) AdsConfig.INSTANCE.flags.get(AdsFlags.EVENT_REPORTING)) {
                AdItem adItem = this.adRequest;
                tracker.reporter.report(this.adFormat.build(this.result, adItem, adItem.loadParams), adItem.responseId);
            }
            // Once the tracker has finished, results and listener are left untouched, so late
            // callbacks can't change the recorded outcome.
            if (!tracker.finished) {
                AbstractMap abstractMap = tracker.results;
                abstractMap.put(this.adRequest, new LoadResult(this.adUnitId, this.adRequest.networkName, i, elapsedRealtime, num));
                AdError error = AdErrors.toAdError(th);
                int code = error.code;
                // For codes 3 and 0 with a non-empty cause message, the listener gets an error
                // rebuilt from a new zzelb around that cause. The stored LoadResult keeps status
                // i.
                if (code == 3 || code == 0) {
                    AdError cause = error.cause;
                    if (cause != null && !cause.message.equals("")) {
                        error = AdErrors.toAdError(new zzelb(13, error.cause));
                    }
                }
                AdItem adRequest = this.adRequest;
                tracker.listener.onLoadResult(adRequest, elapsedRealtime, error, false);
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int i;
        LoadTracker tracker = this.owner;
        tracker.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        synchronized (tracker) {
            if (tracker.loggingEnabled) {
                tracker.eventLogger.logResult(this.request, this.adRequest, 0, null, elapsedRealtime);
            }
            if (!tracker.finished) {
                AdItem adItem = this.adRequest;
                // This nested lock on the same tracker is reentrant, so it doesn't block.
                synchronized (tracker) {
                    LoadResult loadResult = (LoadResult) tracker.results.get(adItem);
                    i = 0;
                    // i is reused as a flag here. An existing status-8 entry keeps its status and
                    // only gets the new latency; otherwise a status-0 entry is stored, replacing
                    // any earlier one.
                    if (loadResult != null && loadResult.status == 8) {
                        i = 1;
                    }
                }
                if (i != 0) {
                    ((LoadResult) tracker.results.get(adItem)).latencyMillis = elapsedRealtime;
                } else {
                    tracker.results.put(adItem, new LoadResult(this.adUnitId, adItem.networkName, 0, elapsedRealtime, null));
                }
                // On success the listener gets a null error and true.
                tracker.listener.onLoadResult(adItem, elapsedRealtime, null, true);
            }
        }
    }
}
