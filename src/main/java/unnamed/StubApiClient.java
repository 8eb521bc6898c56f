/*
 * GoogleApiClient subclass with no working behaviour: each of its six overrides throws. a, c and d
 * throw a NullPointerException through throw null. connect, disconnect and e throw
 * UnsupportedOperationException with no message, so callers must not reach these methods on this
 * type.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class StubApiClient extends GoogleApiClient {
    @Override
    public final PendingCall a(PendingCall call) {
        throw null;
    }

    @Override
    public final Context c() {
        throw null;
    }

    @Override
    public final Looper d() {
        throw null;
    }

    @Override
    public final void connect() {
        throw new UnsupportedOperationException((String) null);
    }

    @Override
    public final void disconnect() {
        throw new UnsupportedOperationException((String) null);
    }

    @Override
    public final boolean e() {
        throw new UnsupportedOperationException((String) null);
    }
}
