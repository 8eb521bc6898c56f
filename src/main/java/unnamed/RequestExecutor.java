/*
 * Contract for running a request for an ad item with a callback, either blocking with a returned
 * result or asynchronously with none.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeom;
import com.google.android.gms.internal.ads.zzfkk;

public interface RequestExecutor {
    Object execute(RequestData requestData, AdItem adItem, RequestCallback2 requestCallback2) throws zzeom, zzfkk;

    void executeAsync(RequestData requestData, AdItem adItem, RequestCallback2 requestCallback2) throws zzfkk;
}
