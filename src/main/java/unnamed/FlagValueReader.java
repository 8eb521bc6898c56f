/*
 * Reads integer flag values for a context and a string key.
 */
package unnamed;

import android.content.Context;

public interface FlagValueReader {

    int getIntFlag(Context context, String str, boolean z);

    int getIntValue(Context context, String str);

}
