/*
 * Client side of a binder interface whose descriptor the constructor fixes. notifyReward writes
 * the bundle into a parcel from the base class and sends it as transaction code 4, without reading
 * any reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardedCallbackProxy extends BinderProxyBase implements RewardedCallback {
    public RewardedCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.IRewardedCallback", 4);
    }

    @Override
    public final void notifyReward(ServiceBundle serviceBundle) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, serviceBundle);
        sendTransaction(parcel, 4);
    }
}
