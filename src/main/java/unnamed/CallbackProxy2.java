/*
 * Sends a callback outward: sendCallback writes the data into a parcel from the base class and
 * passes it to sendTransaction as code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy2 extends BinderProxyBase implements CallbackInterface {

    public CallbackProxy2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    @Override
    public final void sendCallback(CallbackData callbackData) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeValue(parcel, callbackData);
        sendTransaction(parcel, 1);
    }
}
