package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holding three strings that writeToParcel stores as fields 1, 2 and 3 inside one
 * object header; CREATOR comes from ParcelableCreators(4).
 */
public final class TokenParcel extends BaseParcelable
{
    public final String token;
    public final String scope;
    public final String origin;
    public static final Parcelable.Creator<TokenParcel> CREATOR;
    
    static {
        CREATOR = new ParcelableCreators(4);
    }
    
    public TokenParcel(final String token, final String scope, final String origin) {
        super();
        this.token = token;
        this.scope = scope;
        this.origin = origin;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // finishObjectHeader needs the position that beginObjectHeader returns, so the field
        // writes stay between the two calls, and the reader finds each field by its id.
        final int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.token);
        ParcelWriter.writeString(parcel, 2, this.scope);
        ParcelWriter.writeString(parcel, 3, this.origin);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
