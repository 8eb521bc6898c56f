/*
 * Abstract binder stub for an update-URLs callback. asInterface turns an IBinder into an
 * UpdateUrlsCallback: null returns null, an in-process implementation is returned directly, and
 * any other binder is wrapped in UpdateUrlsCallbackProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class UpdateUrlsCallbackStub extends AbstractBinderStub implements UpdateUrlsCallback {

	public static UpdateUrlsCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
			return (UpdateUrlsCallback) (localInterface instanceof UpdateUrlsCallback ? (UpdateUrlsCallback) localInterface : new UpdateUrlsCallbackProxy(binder, "com.google.android.gms.ads.internal.query.IUpdateUrlsCallback", 4));
		}
	}

	protected UpdateUrlsCallbackStub() {
		super(null);
	}
}
