/*
 * Binder stub carrying a reward type and amount, which it writes into reply parcels for two
 * transaction codes; equality compares both fields.
 */
package unnamed;

import android.os.Parcel;

public final class RewardItemParcel extends AbstractBinderStub {
    public final String rewardType;
    public final int rewardAmount;

    public RewardItemParcel(String rewardType, int rewardAmount) {
        // Registers this object under a fixed interface descriptor string through the stub base.
        super("com.google.android.gms.ads.internal.reward.client.IRewardItem");
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Code 1 writes the no-exception header and then rewardType; code 2 writes the header and
        // then rewardAmount. Any other code returns false, so the transaction is left unhandled
        // and nothing is written.
        if (code == 1) {
            reply.writeNoException();
            reply.writeString(this.rewardType);
            return true;
        }
        if (code == 2) {
            reply.writeNoException();
            reply.writeInt(this.rewardAmount);
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RewardItemParcel)) {
            return false;
        }
        RewardItemParcel other = (RewardItemParcel) obj;
        // The int amount is boxed for the equal helper, and a subclass-free final type makes the
        // instanceof test enough.
        return ObjectsUtil.equal(this.rewardType, other.rewardType) && ObjectsUtil.equal(this.rewardAmount, other.rewardAmount);
    }
}
