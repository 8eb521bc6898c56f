package unnamed;

import android.os.SystemClock;

public abstract class ElapsedRealtimeClock {
   public static final ElapsedTimeSource clock;

   static {
      ElapsedTimeSource source;
      // falls back to millisecond precision where the nanosecond call is unavailable
      try {
         SystemClock.elapsedRealtimeNanos();
         source = new ElapsedTimeSource(0);
      } catch (Throwable e) {
         SystemClock.elapsedRealtime();
         source = new ElapsedTimeSource(1);
      }

      clock = source;
   }
}
