/*
 * Single-method callback that receives a zzasx payload once data arrives.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzasx;

public interface AdResponseHandler {

    void onDataReceived(zzasx data);
}
