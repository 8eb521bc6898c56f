/*
 * Binder proxy that passes its binder, string and int to BinderProxyBase and declares no calls of
 * its own.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy2 extends BinderProxyBase implements ServiceInterface {

    public ServiceProxy2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
