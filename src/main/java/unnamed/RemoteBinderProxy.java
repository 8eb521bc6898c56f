/*
 * Concrete BinderProxyBase that passes a remote binder, an interface descriptor and a transaction
 * code straight to its base.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends BinderProxyBase {
   public RemoteBinderProxy(IBinder remoteObject, String descriptor, int transactionCode) {
      super(remoteObject, descriptor, transactionCode);
   }
}
