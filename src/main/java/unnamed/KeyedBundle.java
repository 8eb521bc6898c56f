/*
 * Holds a string key together with an Android Bundle of extras; both are set once in the
 * constructor.
 */
package unnamed;

import android.os.Bundle;

public final class KeyedBundle {
   public final String key;
   public final Bundle extras;

   public KeyedBundle(String key, Bundle extras) {
      this.key = key;
      this.extras = extras;
   }
}
