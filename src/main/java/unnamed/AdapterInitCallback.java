/*
 * Receives one adapter's initialization outcome as a Binder transaction and reports it to the
 * AdapterOwner. onTransact sends code 2 to onSuccess and code 3, which carries an error string, to
 * onFailure; it returns false for any other code. Both outcomes run under the shared lock. Each
 * records the elapsed time and status with the owner, updates the owner's tracker and logger, and
 * sends one built event through the owner's event sink. Each then hands TRUE or FALSE to the
 * ResultCallback.
 */
package unnamed;

import android.os.Parcel;
import android.os.SystemClock;

import java.util.Objects;

public final class AdapterInitCallback extends AbstractBinderStub implements ServiceInterface {
    public final Object lock;
    public final String adapterName;
    public final long startTime;
    public final EventInfoBuilderContract eventBuilder;
    public final ResultCallback resultCallback;
    public final AdapterOwner owner;

    public AdapterInitCallback(long j, Object obj, String str, ResultCallback resultCallback, AdapterOwner adapterOwner, EventInfoBuilderContract eventInfoBuildercontract) {
        super("com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
        this.lock = obj;
        this.adapterName = str;
        this.startTime = j;
        this.eventBuilder = eventInfoBuildercontract;
        this.resultCallback = resultCallback;
        Objects.requireNonNull(adapterOwner);
        this.owner = adapterOwner;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code != 2) {
            if (code != 3) {
                return false;
            }
            String string = data.readString();
            // The error string is read first; the parcel is then checked for any data left over
            // before onFailure runs.
            ParcelChecks.enforceNoDataAvail(data);
            onFailure(string);
        } else {
            onSuccess();
        }
        // Both handled codes write a reply with no exception and return true, so the caller sees
        // the transaction as handled.
        reply.writeNoException();
        return true;
    }

    public final void onFailure(String error) {
        // The lock object comes from the creator, so this report is serialized with any other code
        // holding the same object.
        synchronized (this.lock) {
            AdapterOwner adapterOwner = this.owner;
            String str = this.adapterName;
            // Elapsed time is elapsedRealtime minus startTime, narrowed to int; e.g. startTime
            // 1000 and a current value of 1250 records 250.
            adapterOwner.recordAdapterStatus((int) (SystemClock.elapsedRealtime() - this.startTime), str, error, false);
            adapterOwner.initTracker.setStatus(str, "error");
            adapterOwner.initLogger.logStatus(str, "error");
            EventSink eventSink = adapterOwner.eventSink;
            EventInfoBuilderContract eventBuilder = this.eventBuilder;
            eventBuilder.setErrorMessage(error);
            eventBuilder.setSucceeded(false);
            eventSink.send(eventBuilder.build());
            this.resultCallback.onResult(Boolean.FALSE);
        }
    }

    public final void onSuccess() {
        synchronized (this.lock) {
            AdapterOwner adapterOwner = this.owner;
            String str = this.adapterName;
            adapterOwner.recordAdapterStatus((int) (SystemClock.elapsedRealtime() - this.startTime), str, "", true);
            adapterOwner.initTracker.markReady(str);
            adapterOwner.initLogger.logReady(str);
            EventSink eventSink = adapterOwner.eventSink;
            EventInfoBuilderContract eventBuilder = this.eventBuilder;
            eventBuilder.setSucceeded(true);
            eventSink.send(eventBuilder.build());
            this.resultCallback.onResult(Boolean.TRUE);
        }
    }
}
