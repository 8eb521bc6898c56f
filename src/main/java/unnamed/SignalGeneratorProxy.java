/*
 * Client-side binder proxy that marshals a signal-generation request into a parcel and sends it
 * over the wrapped IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class SignalGeneratorProxy extends BinderProxyBase implements SignalGenerator {
    public SignalGeneratorProxy(IBinder binder) {
        // Passes the binder, the interface descriptor string and a fixed int to the proxy base.
        super(binder, "com.google.android.gms.ads.internal.signals.ISignalGenerator", 4);
    }

    @Override
    public final void generateSignals(WrappedObject wrapper, ApiKeyResult request, SignalCallback callback) {
        // Writes the wrapper binder, then the request parcelable, then the callback binder, and
        // sends them as transaction code 1. The receiving side reads in this order, so changing it
        // would misread the parcel.
        Parcel data = newRequestParcel();
        ParcelUtils.writeBinder(data, wrapper);
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeBinder(data, callback);
        transact(data, 1);
    }
}
