/*
 * Sends rewarded ad load results across a Binder to a remote callback under a fixed interface
 * descriptor. Each method fills a fresh parcel from the base class and sends it with its own code.
 * Code 1 means loaded, code 2 carries an int error code, and code 3 carries a parcelable error
 * bundle.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardedAdLoadCallbackProxy extends BinderProxyBase implements RewardedAdLoadListener {
   public RewardedAdLoadCallbackProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback", 4);
   }

   @Override
   public final void onAdFailedToLoadCode(int code) {
      Parcel data = this.obtainParcel();
      data.writeInt(code);
      this.sendTransaction(data, 2);
   }

   @Override
   public final void onAdFailedToLoadError(ServiceBundle serviceBundle) {
      Parcel data = this.obtainParcel();
      ParcelUtils.writeParcelable(data, serviceBundle);
      this.sendTransaction(data, 3);
   }

   @Override
   public final void onRewardedAdLoaded() {
      this.sendTransaction(this.obtainParcel(), 1);
   }
}
