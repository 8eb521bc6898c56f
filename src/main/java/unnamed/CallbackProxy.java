/*
 * Client-side Binder proxy for the callback interface: sendCallback writes the request into a
 * parcel obtained from the base class and sends it as transaction code 1, and the method returns
 * nothing.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy extends BinderProxyBase implements CallbackInterface {
    public CallbackProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override // unnamed.CallbackInterface
    public final void sendCallback(SendCallbackRequest sendCallbackRequest) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.write(obtainParcel, sendCallbackRequest);
        transactVoid(obtainParcel, 1);
    }
}
