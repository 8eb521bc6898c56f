/*
 * Immutable holder for a key, a label and two nested parcelable objects. It writes itself to an
 * Android Parcel as one header-framed record with numbered fields 1 to 4, and the shared CREATOR
 * is the Parcelable.Creator for the type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApiKeyResult extends r2 {
    public static final Parcelable.Creator<ApiKeyResult> CREATOR = new SafeParcelCreator(0);

    public final String key;
    public final String label;
    public final ParcelDetails details;
    public final EventRecord eventRecord;

    public ApiKeyResult(String key, String label, ParcelDetails details, EventRecord eventRecord) {
        this.key = key;
        this.label = label;
        this.details = details;
        this.eventRecord = eventRecord;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here is handed to endHeader at the end, so every field write has
        // to happen between the two calls.
        int headerPosition = Log2.beginHeader(parcel, 20293);
        Log2.writeString(parcel, 1, this.key);
        Log2.writeString(parcel, 2, this.label);
        // The caller's write flags are passed on unchanged to both nested parcelables.
        Log2.writeParcelable(parcel, 3, this.details, i);
        Log2.writeParcelable(parcel, 4, this.eventRecord, i);
        Log2.endHeader(parcel, headerPosition);
    }
}
