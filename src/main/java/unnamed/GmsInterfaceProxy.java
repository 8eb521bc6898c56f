/*
 * Binder proxy that hands its binder, interface descriptor and int straight to BinderProxyBase and
 * adds no calls of its own.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class GmsInterfaceProxy extends BinderProxyBase implements IInterface {
    public GmsInterfaceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
