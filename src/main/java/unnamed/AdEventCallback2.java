/*
 * Callback for flagged event data, which may throw zzat, for request setup with its target and
 * ids, and for clearing.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzat;

public interface AdEventCallback2 {

    void onEvent(int flags, EventData data) throws zzat;

    void onRequest(RequestSetup setup, RequestTarget target, RequestIds ids);

    void onCleared();
}
