/*
 * Parcelable status result carrying a version code, a status code and a resolution Intent.
 * getStatus maps status code 0 to Status.e and any other code to Status.h. writeToParcel writes
 * the three values as numbered fields 1 to 3.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ResolutionResult extends SafeParcelableBase implements StatusResult {
   /**
    * Parcels are read back through this IndexedCreator, so the field numbers written in
    * writeToParcel must stay in step with what it reads.
    */
   public static final Parcelable.Creator<ResolutionResult> CREATOR = new IndexedCreator(16);
   public final Intent resolution;
   public final int statusCode;
   public final int versionCode;

   public ResolutionResult(int versionCode, int statusCode, Intent resolution) {
      this.versionCode = versionCode;
      this.statusCode = statusCode;
      this.resolution = resolution;
   }

   public Status getStatus() {
      Status status;
      if (this.statusCode == 0) {
         status = Status.e;
      } else {
         status = Status.h;
      }

      return status;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      // finishObject needs the start position returned here to close this object's block after
      // fields 1 to 3.
      int start = ParcelWriter.beginObject(parcel, 20293);
      ParcelWriter.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.versionCode);
      ParcelWriter.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.statusCode);
      ParcelWriter.writeParcelable(parcel, 3, this.resolution, flags);
      ParcelWriter.finishObject(parcel, start);
   }
}
