/*
 * Supplies a future and a priority in one of two modes chosen by the constructor. Mode 0 stamps
 * the current wall-clock time into a TimestampedTask for the config and wraps it in a future, with
 * fixed priority 4. Mode 1 wraps another supplier: it takes that supplier's future, may bound it
 * with a timeout scheduled on the executor, and hands the result to Futures.catching with a
 * TimeoutCallback. It reports the inner supplier's priority.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TimeoutSupplier implements PrioritySupplier {
   public final long timeoutMillis;
   public final Object source;
   public final Object payload;
   /**
    * 0 for the clock-and-config constructor, 1 for the wrapping one. The types held in source and
    * payload change with it.
    */
   public final int kind;

   public TimeoutSupplier(Clock clock, ConfigProvider config, long timeoutMillis) {
      this.kind = 0;
      this.source = clock;
      this.payload = config;
      this.timeoutMillis = timeoutMillis;
   }

   public TimeoutSupplier(PrioritySupplier supplier, long timeoutMillis, ScheduledExecutorService executor) {
      this.kind = 1;
      this.source = supplier;
      this.timeoutMillis = timeoutMillis;
      this.payload = executor;
   }

   @Override
   public final Future2 get() {
      Object source = this.source;
      Object payload = this.payload;
      switch (this.kind) {
         case 0:
            Clock clock = (Clock)source;
            ConfigProvider config = (ConfigProvider)payload;
            // The clock is only null-checked; the timestamp comes from System.currentTimeMillis.
            clock.getClass();
            long now = System.currentTimeMillis();
            TimestampedTask task = new TimestampedTask(config, now, this.timeoutMillis);
            return Futures.y(task);
         default:
            PrioritySupplier supplier = (PrioritySupplier)source;
            ScheduledExecutorService executor = (ScheduledExecutorService)payload;
            Future2 future = supplier.get();
            // With flag V2 on, the stored number counts microseconds, so 500 means 0.5 ms instead
            // of 500 ms.
            TimeUnit unit = (Boolean)Settings.instance.flags.get(Keys.V2) ? TimeUnit.MICROSECONDS : TimeUnit.MILLISECONDS;
            // Zero or a negative value skips the timeout and keeps the inner future as is.
            if (this.timeoutMillis > 0L) {
               future = Futures.withTimeout(future, this.timeoutMillis, unit, executor);
            }

            return Futures.catching(future, Throwable.class, new TimeoutCallback(this, 8), AppInfoConstants.executor);
      }
   }

   @Override
   public final int getPriority() {
      int priority;
      Object source = this.source;
      switch (this.kind) {
         case 0:
            priority = 4;
            break;
         default:
            PrioritySupplier supplier = (PrioritySupplier)source;
            priority = supplier.getPriority();
      }

      return priority;
   }
}
