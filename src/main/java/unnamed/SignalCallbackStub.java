/*
 * Receives signal callbacks over a binder under the ISignalCallback descriptor. handleTransaction
 * decodes each call's arguments from the parcel, and for the success and failure codes forwards
 * results to the sink given at construction.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public final class SignalCallbackStub extends TransactionBinder implements SignalCallback {
    public final SignalResultSink callback;

    public SignalCallbackStub(SignalCallbackOwner owner, SignalResultSink sink) {
        super("com.google.android.gms.ads.internal.signals.ISignalCallback");
        this.callback = sink;
    }

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Codes other than 1, 2 and 3 return false and write no reply.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return false;
                }
                // Arguments are read in the order the caller wrote them: two strings, then a typed
                // Bundle, with ensureFullyRead run before dispatch.
                String string = parcel.readString();
                String string2 = parcel.readString();
                Bundle bundle = (Bundle) ParcelHelper.readTyped(parcel, Bundle.CREATOR);
                ParcelHelper.ensureFullyRead(parcel);
                onSignalsCollected(bundle, string, string2);
            } else {
                String string3 = parcel.readString();
                ParcelHelper.ensureFullyRead(parcel);
                onSignalsFailed(string3);
            }
        } else {
            String string4 = parcel.readString();
            String string5 = parcel.readString();
            ParcelHelper.ensureFullyRead(parcel);
        }
        parcel2.writeNoException();
        return true;
    }

    @Override
    public final void onSignalsCollected(Bundle bundle, String str, String str2) {
        // Only str reaches the sink, wrapped in a ValueHolder of kind 5 inside a ResultWrapper of
        // kind 8.
        ResultWrapper result = new ResultWrapper(new ValueHolder(str, 5), 8);
        this.callback.deliver(result);
    }

    @Override
    public final void onSignalsFailed(String str) {
        this.callback.fail(str);
    }
}
