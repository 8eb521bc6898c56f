/*
 * Holds the version code, name, timestamp, level and flag of a session, and writes them to a
 * Parcel as numbered fields for the paired creator to read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoParcel extends SafeParcelBase
{
	public static final Parcelable.Creator<SessionInfoParcel> CREATOR;
    public final int versionCode;
	public final String name;
	public final long timestamp;
	public final int level;
	public final boolean enabled;
	
	static 
	{
		CREATOR = new ParcelableCreator(18);
	}
	
	public SessionInfoParcel(int versionCode, String name, long timestamp, int level, boolean enabled) 
	{
        this.versionCode = versionCode;
        this.name = name;
        this.timestamp = timestamp;
        this.level = level;
        this.enabled = enabled;
    }
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// Fields are written in the order 1 to 5; their header sizes are 4 for the version code, 8
		// for the timestamp and 4 for the level and the flag. The name is written by its own
		// helper.
		int header = Log2.beginObjectHeader(out, 20293);
		Log2.writeHeader(out, 1, 4);
		out.writeInt(versionCode);
		Log2.writeStringField(out, 2, name);
		Log2.writeHeader(out, 3, 8);
		out.writeLong(timestamp);
		Log2.writeHeader(out, 4, 4);
		out.writeInt(this.level);
		Log2.writeHeader(out, 5, 4);
		// The boolean is stored as an int, 1 for true and 0 for false.
		out.writeInt(enabled ? 1 : 0);
		Log2.finishObjectHeader(out, header);
	}
}
