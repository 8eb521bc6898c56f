/*
 * Binder proxy for an ads video lifecycle callback interface. Each notify method sends a parcel
 * from obtainParcel with its own transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class VideoLifecycleProxy extends BinderProxyBase implements IInterface {
    public VideoLifecycleProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks", 4);
    }

    /**
     * Transaction codes 1, 3 and 4 are used here; code 2 is never sent by this class.
     */
    public final void notifyVideoStart() {
        sendTransaction(obtainParcel(), 1);
    }

    public final void notifyVideoEnd() {
        sendTransaction(obtainParcel(), 3);
    }

    public final void notifyVideoMuted() {
        sendTransaction(obtainParcel(), 4);
    }
}
