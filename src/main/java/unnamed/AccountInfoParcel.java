/*
 * Parcelable value holding an account, an account-accessor binder, two flags and a version,
 * written to a Parcel as numbered fields. Equality checks the account first, then the accessors,
 * and ignores version, saveSession and stopOnFail. Before the accessors are compared, each
 * non-null binder becomes an IAccountAccessor view: the in-process implementation if
 * queryLocalInterface finds one, otherwise an AccountAccessorProxy that wraps the binder. All
 * fields are final and set only in the constructor, so equals and writeToParcel always see the
 * same values.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfoParcel extends AbstractSafeParcelable {

	/**
	 * Static CREATOR field that the Parcelable contract requires for rebuilding instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<AccountInfoParcel> CREATOR = new ParcelableCreator(23);
	public final Account accountInfo;
	public final boolean saveSession;
	public final boolean stopOnFail;
	public final int version;

	public AccountInfoParcel(int version, IBinder accountAccessorBinder, Account accountInfo, boolean saveSession, boolean stopOnFail) {
		this.version = version;
		this.accountAccessorBinder = accountAccessorBinder;
		this.accountInfo = accountInfo;
		this.saveSession = saveSession;
		this.stopOnFail = stopOnFail;
	}

	public final IBinder accountAccessorBinder;

	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			if (this == obj) {
				return true;
			} else if (!(obj instanceof AccountInfoParcel)) {
				return false;
			} else {
				AccountInfoParcel other = (AccountInfoParcel)obj;
				// Precondition: accountInfo must be non-null, since equals is called on it
				// directly.
				if (!accountInfo.equals(other.accountInfo)) {
					return false;
				} else {
					// Both sides go through the same conversion, so a local implementation on one
					// side and a proxy on the other are what ObjectsUtil.equal ends up comparing.
					Object ownAccessor = this.accountAccessorBinder;
					if (ownAccessor == null) {
						ownAccessor = null;
					} else {
						int protocolVersion = ProtocolConstants.protocolVersion;
						IInterface ownInterface = ((IBinder)ownAccessor).queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
						if (ownInterface instanceof IAccountAccessor) {
							ownAccessor = ownInterface;
						} else {
							ownAccessor = new AccountAccessorProxy((IBinder)ownAccessor, "com.google.android.gms.common.internal.IAccountAccessor", 1);
						}
					}

					Object otherAccessor = other.accountAccessorBinder;
					if (otherAccessor == null) {
						otherAccessor = null;
					} else {
						int protocolVersion = ProtocolConstants.protocolVersion;
						IInterface otherInterface = ((IBinder)otherAccessor).queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
						if (otherInterface instanceof IAccountAccessor) {
							otherAccessor = otherInterface;
						} else {
							otherAccessor = new AccountAccessorProxy((IBinder)otherAccessor, "com.google.android.gms.common.internal.IAccountAccessor", 1);
						}
					}

					if (!ObjectsUtil.equal(ownAccessor, otherAccessor)) {
						return false;
					} else {
						return true;
					}
				}
			}
		} else {
			return false;
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The start position is kept so finishObjectHeader can close the object after all fields
		// are written. Field ids run 1 to 5 in the order version, binder, account, saveSession,
		// stopOnFail.
		int startPos = Log2.beginObjectHeader(parcel, 20293);
		int versionValue = this.version;
		Log2.writeHeader(parcel, 1, 4);
		parcel.writeInt(versionValue);
		Log2.writeBinder(parcel, 2, this.accountAccessorBinder);
		Log2.writeParcelable(parcel, 3, this.accountInfo, i);
		// Booleans go out as ints: true as 1 and false as 0, each after its own header.
		boolean flag = this.saveSession;
		Log2.writeHeader(parcel, 4, 4);
		parcel.writeInt(flag ? 1 : 0);
		flag = this.stopOnFail;
		Log2.writeHeader(parcel, 5, 4);
		parcel.writeInt(flag ? 1 : 0);
		Log2.finishObjectHeader(parcel, startPos);
	}
}
