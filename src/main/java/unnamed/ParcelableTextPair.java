/*
 * Holds an int code, an int size and a text label, and writes them to a Parcel as numbered fields
 * for the paired creator to read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTextPair extends SafeParcelBase
{
	public static final Parcelable.Creator<ParcelableTextPair> CREATOR;
	public final int code;
	public final int size;
	public final String label;
	
	static 
	{
		CREATOR = new ParcelCreatorFactory(8);
	}

	public ParcelableTextPair(int code, int size, String text) {
		this.code = code;
		this.size = size;
		label = text;
	}
	
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// Field 1 holds the code and field 2 holds the size, each behind a header of size 4; field
		// 3 holds the label. The header position that begins the object is passed back when it is
		// finished.
		int header = Log2.beginObjectHeader(out, 20293);
		Log2.writeHeader(out, 1, 4);
		out.writeInt(code);
		Log2.writeHeader(out, 2, 4);
		out.writeInt(size);
		Log2.writeStringField(out, 3, label);
		Log2.finishObjectHeader(out, header);
	}
}
