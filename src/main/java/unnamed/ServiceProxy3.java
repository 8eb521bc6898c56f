/*
 * Binder proxy whose asService sends a parcel with no added arguments as transaction 20 and turns
 * the reply into a RemoteHandle via AdConfigUtils.readHandle.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy3 extends BinderProxyBase {
    public final RemoteHandle asService() {
        return AdConfigUtils.readHandle(transactForReply(obtainParcel(), 20));
    }

    public ServiceProxy3(IBinder binder, String descriptor, int type) {
        super(binder, descriptor, type);
    }
}
