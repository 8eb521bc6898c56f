/*
 * Binder proxy for IAppEventListener that marshals each app event into a Parcel and sends it to
 * the remote binder as a transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Implementation of the Java proxy object for the IAppEventListener.
 */
public final class AppEventListenerProxy extends BinderProxyBase implements AppEventListener {
    public AppEventListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAppEventListener", 4);
    }

    @Override
    public final void onAppEvent(String name, String str) {
        // The two strings are written name first, then value, and sent as transaction code 1, so
        // the receiving side reads them in that order.
        Parcel parcel = obtainParcel();
        parcel.writeString(name);
        parcel.writeString(str);
        transact(parcel, 1);
    }
}
