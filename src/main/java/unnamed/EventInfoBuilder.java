/*
 * Collects per-event device and ad metadata into public mutable fields and then freezes them into
 * an EventSnapshot. Setters and the applyAdResponse and applyServiceData methods fill fields and
 * return this, so calls can be chained. captureDeviceState and markEndTime record network status,
 * orientation and elapsed-realtime timestamps. finalizeEvent works once: the first call fills in
 * any device state or end time still missing and builds the snapshot from this object, and every
 * later call returns null. Most methods lock on this, but hasDeviceModel reads deviceModel without
 * locking.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

public final class EventInfoBuilder implements EventInfoBuilderContract {
    public String advertisingId;
    public String appVersion;
    public long captureTimeMs;
    public String carrierName;
    public final Context context;
    public String customValue;
    public String deviceModel;
    public int deviceOrientation;
    public long elapsedTimeMs;
    public String errorHash;
    public String errorMessage;
    public boolean hasDeviceInfo;
    public boolean needsAdaptiveBanner;
    public int networkStatus;
    public int networkType;
    public boolean ready;
    public int screenDensity;
    public final int sessionId;

    /**
     * Strings start empty and elapsedTimeMs starts at -1, which finalizeEvent treats as "end time
     * not yet marked" through its < 0 check. networkType, deviceOrientation and screenDensity all
     * start at 2.
     */
    public EventInfoBuilder(Context context, int sessionId) {
        this.captureTimeMs = 0L;
        this.elapsedTimeMs = -1L;
        this.ready = false;
        this.networkType = 2;
        this.deviceOrientation = 2;
        this.networkStatus = 0;
        this.carrierName = "";
        this.appVersion = "";
        this.deviceModel = "";
        this.advertisingId = "";
        this.screenDensity = 2;
        this.errorHash = "";
        this.errorMessage = "";
        this.customValue = "";
        this.needsAdaptiveBanner = false;
        this.hasDeviceInfo = false;
        this.context = context;
        this.sessionId = sessionId;
    }

    /**
     * Orientation code: 4 when Configuration.orientation is 2 (Android's landscape value), 3 for
     * any other orientation, and 2 when resources or configuration is null. Setting hasDeviceInfo
     * lets finalizeEvent skip a second capture.
     */
    public final synchronized void captureDeviceState() {
        this.networkStatus = AppContext.instance.deviceHelper.getNetworkStatus(this.context);
        Resources resources = this.context.getResources();
        int i = 2;
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                if (configuration.orientation == 2) {
                    i = 4;
                } else {
                    i = 3;
                }
            }
        }
        this.deviceOrientation = i;
        // elapsedRealtime is monotonic time since boot, not wall-clock time, so captureTimeMs and
        // elapsedTimeMs can be subtracted from each other but not compared with
        // System.currentTimeMillis.
        this.captureTimeMs = SystemClock.elapsedRealtime();
        this.hasDeviceInfo = true;
    }

    public final synchronized void markEndTime() {
        // getClass is called only to throw a NullPointerException if AppContext.instance is null.
        AppContext.instance.getClass();
        this.elapsedTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    public final EventInfoBuilderContract applyAdResponse(AdResponse2 adResponse) {
        synchronized (this) {
            // A non-empty response-context name overwrites carrierName. The loop then takes
            // appVersion from the first item whose version is non-empty and stops. Empty values
            // leave the earlier fields unchanged.
            String name = ((ResponseContext) adResponse.responseContext).name;
            if (!TextUtils.isEmpty(name)) {
                this.carrierName = name;
            }
            for (AdRenderItem item : (List<AdRenderItem>) adResponse.items) {
                String version = item.appVersion;
                if (!TextUtils.isEmpty(version)) {
                    this.appVersion = version;
                    break;
                }
            }
            return this;
        }
    }

    @Override
    public final EventInfoBuilderContract applyServiceData(ServiceBundle serviceBundle) {
        synchronized (this) {
            // A null binder leaves both fields unchanged. Otherwise the binder is cast to
            // ServiceData, which throws ClassCastException for any other binder type, and each
            // non-empty value overwrites the current one.
            IBinder iBinder = serviceBundle.binder;
            if (iBinder != null) {
                ServiceData serviceData = (ServiceData) iBinder;
                String carrier = serviceData.carrierName;
                if (!TextUtils.isEmpty(carrier)) {
                    this.carrierName = carrier;
                }
                String version = serviceData.appVersion;
                if (!TextUtils.isEmpty(version)) {
                    this.appVersion = version;
                }
            }
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract build() {
        // Captures fresh device state on every call, even if it was already captured.
        captureDeviceState();
        return this;
    }

    @Override
    public final boolean hasDeviceModel() {
        // Reads deviceModel without the lock, so a concurrent setDeviceModel may not be seen yet.
        if (!TextUtils.isEmpty(this.deviceModel)) {
            return true;
        }
        return false;
    }

    @Override
    public final synchronized boolean isCollected() {
        return this.hasDeviceInfo;
    }

    @Override
    public final EventSnapshot finalizeEvent() {
        synchronized (this) {
            // needsAdaptiveBanner acts as the "already finalized" guard here: once it is true,
            // finalizeEvent returns null.
            if (!this.needsAdaptiveBanner) {
                this.needsAdaptiveBanner = true;
                if (!this.hasDeviceInfo) {
                    // Java monitors are reentrant, so calling the synchronized captureDeviceState
                    // and markEndTime while holding this lock does not deadlock.
                    captureDeviceState();
                }
                if (this.elapsedTimeMs < 0L) {
                    markEndTime();
                }
                // The snapshot is built while the lock is still held, so it reads a consistent set
                // of fields.
                EventSnapshot eventSnapshot = new EventSnapshot(this);
                return eventSnapshot;
            }
            return null;
        }
    }

    @Override
    public final EventInfoBuilderContract markEnd() {
        markEndTime();
        return this;
    }

    @Override
    public final EventInfoBuilderContract recordError(Throwable throwable) {
        synchronized (this) {
            // When the flag is off, neither error field is written. When it is on, errorMessage
            // receives the SHA-256 hash of the stack trace, or "" if hashing returns null, and
            // errorHash receives the first line of the trace.
            if (((Boolean) Settings.instance.flagStore.get(Keys.errorDetailsEnabled)).booleanValue()) {
                String hash = HashUtil.hash(ThrowableUtil.stackTraceOf(throwable), "SHA-256");
                this.errorMessage = hash == null ? "" : hash;
                String stackTrace = ThrowableUtil.stackTraceOf(throwable);
                TextSplitter splitter = TextSplitter.on(new SplitChar('\n'));
                // Throws NullPointerException before splitting if the stack trace is null.
                stackTrace.getClass();
                // first line of the stack trace
                this.errorHash = (String) ((SplitIterator) ((Collection2) splitter.strategy).split(splitter, stackTrace)).next();
            }
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract setAdvertisingId(String advertisingId) {
        synchronized (this) {
            this.advertisingId = advertisingId;
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract setCustomValue(String customValue) {
        synchronized (this) {
            // customValue is gated by the same flag as recordError; when the flag is off, the call
            // is silently ignored.
            if (((Boolean) Settings.instance.flagStore.get(Keys.errorDetailsEnabled)).booleanValue()) {
                this.customValue = customValue;
            }
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract setDeviceModel(String deviceModel) {
        synchronized (this) {
            this.deviceModel = deviceModel;
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract setNetworkType(int networkType) {
        synchronized (this) {
            this.networkType = networkType;
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract setReady(boolean ready) {
        synchronized (this) {
            this.ready = ready;
        }
        return this;
    }

    @Override
    public final EventInfoBuilderContract setScreenDensity(int screenDensity) {
        synchronized (this) {
            this.screenDensity = screenDensity;
        }
        return this;
    }
}
