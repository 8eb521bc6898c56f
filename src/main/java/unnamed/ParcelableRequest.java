/*
 * Parcelable request that holds bundles, connection and app package details, a list of items,
 * labels, consent state and two flags. writeToParcel writes each field under a numeric field id
 * inside one object header. CREATOR, built with index 25, is the creator the Parcelable API uses
 * to read the request back.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableRequest extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new IndexedParcelableCreator(25);
    public final Bundle bundle;
    public final ConnectionInfoParcel connectionInfo;
    public final String packageName;
    public final ApplicationInfo applicationInfo;
    public final List items;
    public final PackageInfo packageInfo;
    public final String tag;
    public final String label;
    /**
     * consentState and consentString are not final, so writeToParcel sends whatever they hold at
     * write time.
     */
    public ConsentStateParcel consentState;
    public String consentString;
    public final boolean allowed;
    public final boolean debug;
    public final Bundle metadata;

    public ParcelableRequest(Bundle bundle, ConnectionInfoParcel connectionInfo, ApplicationInfo applicationInfo, String packageName, ArrayList items, PackageInfo packageInfo, String tag, String label, ConsentStateParcel consentState, String consentString, boolean allowed, boolean debug, Bundle metadata) {
        this.bundle = bundle;
        this.connectionInfo = connectionInfo;
        this.packageName = packageName;
        this.applicationInfo = applicationInfo;
        this.items = items;
        this.packageInfo = packageInfo;
        this.tag = tag;
        this.label = label;
        this.consentState = consentState;
        this.consentString = consentString;
        this.allowed = allowed;
        this.debug = debug;
        this.metadata = metadata;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader at the end needs the returned start position to close this header, so
        // every field write must sit between the two calls.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(1, this.bundle, parcel);
        ParcelWriter.writeParcelable(parcel, 2, this.connectionInfo, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.applicationInfo, flags);
        ParcelWriter.writeString(parcel, 4, this.packageName);
        // The argument orders differ: writeBundle takes the id first, while writeList takes it
        // last.
        ParcelWriter.writeList(parcel, this.items, 5);
        ParcelWriter.writeParcelable(parcel, 6, this.packageInfo, flags);
        ParcelWriter.writeString(parcel, 7, this.tag);
        // The ids jump from 7 to 9 here, and changing any id changes how the written data is
        // keyed.
        ParcelWriter.writeString(parcel, 9, this.label);
        ParcelWriter.writeParcelable(parcel, 10, this.consentState, flags);
        ParcelWriter.writeString(parcel, 11, this.consentString);
        // Booleans are written by hand as a header for the id with a 4-byte size, followed by an
        // int of 1 for true and 0 for false.
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(this.allowed ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(this.debug ? 1 : 0);
        ParcelWriter.writeBundle(14, this.metadata, parcel);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
