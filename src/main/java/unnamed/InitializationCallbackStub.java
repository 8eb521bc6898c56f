/*
 * Receives initialization results through a binder interface and passes them on to a target
 * object. onTransact decodes transaction 1 into a list of AdapterStatusParcel and calls
 * onInitializationResult, then writes an empty success reply. Kind 0 hands the list straight to an
 * InitializationResultHandler; other kinds treat the target as an InitializationTracker, mark it
 * initialized and take over its pending requests.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InitializationCallbackStub extends AbstractBinderStub implements InitializationCallback {
    public final int kind;
    public final Object target;

    @Override
    public final void onInitializationResult(List statuses) {
        switch (kind) {
            case 0:
                ((InitializationResultHandler) target).onResult(statuses);
                return;
        }

        // Every kind other than 0 falls through to here, so for those kinds the target must be an
        // InitializationTracker.
        InitializationTracker adCache = (InitializationTracker) target;

        List pendingRequests;
        // The flags are updated and the pending list copied and cleared under the tracker's lock,
        // so other holders of the lock see the state change and the handoff of pending requests as
        // one step.
        synchronized (adCache.lock) {
            adCache.initializing = false;
            adCache.initialized = true;
            pendingRequests = new ArrayList(adCache.pendingRequests);
            adCache.pendingRequests.clear();
        }

        // Keys are adapter names; if two statuses share a name only the last one stays in the map.
        HashMap adapterStatusMap = new HashMap();
        for (Object status : statuses) {
            AdapterStatusParcel sdkStatus = (AdapterStatusParcel) status;
            adapterStatusMap.put(sdkStatus.adapterName, new LazyCache(21));
        }

        new FlagMap(22);

        if (pendingRequests.size() > 0) {
            pendingRequests.get(0).getClass();
            Unreachable.halt();
        }
    }

    @Override
    public final boolean onTransact(int id, Parcel data, Parcel reply) {
        // Any other transaction code returns false, leaving the call unhandled by this stub.
        if (id == 1) {
            List statuses = data.createTypedArrayList(AdapterStatusParcel.CREATOR);
            ParcelUtils.finishReading(data);
            onInitializationResult(statuses);
            reply.writeNoException();
            return true;
        }
        return false;
    }

    public InitializationCallbackStub(Object target, int kind) {
        // The descriptor names the binder interface this stub answers to.
        super("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        this.kind = kind;
        this.target = target;
    }
}
