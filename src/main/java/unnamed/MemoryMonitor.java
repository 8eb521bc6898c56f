/*
 * Captures the runtime, the activity manager and one memory snapshot when constructed.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryMonitor {
   public final Runtime runtime;
   public final ActivityManager activityManager;
   public final ActivityManager.MemoryInfo memoryInfo;

   static {
      StartupHooks.ensureLoaded();
   }

   public MemoryMonitor(Context context) {
      Runtime runtime = Runtime.getRuntime();
      this.runtime = runtime;
      this.activityManager = (ActivityManager)context.getSystemService("activity");
      this.memoryInfo = new ActivityManager.MemoryInfo();
      // memoryInfo is filled only here and nothing in this class refreshes it later.
      this.activityManager.getMemoryInfo(this.memoryInfo);
   }
}
