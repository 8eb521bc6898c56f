/*
 * Binder stub that decodes incoming transactions for the rewarded ad load callback and calls the
 * matching abstract callback method.
 */
package unnamed;

import android.os.Parcel;

public abstract class RewardedAdLoaderStub extends BinderStub implements RewardedAdLoadCallback {
    public RewardedAdLoaderStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        // Code 1 carries no data, code 2 carries an int, and code 3 carries a ServiceBundle; any
        // other code returns false without writing a reply.
        if (code == 1) {
            onAdLoaded();
        } else if (code == 2) {
            int readInt = parcel.readInt();
            ParcelHelper.enforceNoDataAvail(parcel);
            onAdFailedToLoad(readInt);
        } else if (code != 3) {
            return false;
        } else {
            ServiceBundle serviceBundle = (ServiceBundle) ParcelHelper.readParcelable(parcel, ServiceBundle.CREATOR);
            ParcelHelper.enforceNoDataAvail(parcel);
            onAdFailedToLoadWithError(serviceBundle);
        }
        // Handled codes get a no-exception reply and return true.
        reply.writeNoException();
        return true;
    }
}
