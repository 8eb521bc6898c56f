/*
 * Callback contract for a loaded zzdms ad, its dismissal and a granted reward.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdms;

public interface AdCallbackListener {

    void onLoaded(zzdms ad);

    void onDismissed();

    void onRewarded(ServiceBundle rewardItem);
}
