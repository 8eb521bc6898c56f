/*
 * IInterface subtype declaring one call that takes a String and two r42 values.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteBinding extends IInterface {
   void bind(String value, r42 first, r42 second);
}
