/*
 * Ties a TimedOperation to an optional scheduled timeout and lets it be cancelled exactly once.
 * Cancelling stops the pending timeout, clears the operation's active flag and then notifies the
 * operation.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CancellableTimeout {
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final TimedOperation owner;
    public volatile ScheduledFuture timeoutTask;

    public CancellableTimeout(TimedOperation operation, ScheduledExecutorService executor, long delayMillis) {
        this.owner = operation;
        // A delay of zero or less schedules nothing and leaves timeoutTask null, which cancel
        // allows for.
        if (delayMillis > 0) {
            this.timeoutTask = executor.schedule(new TimeoutRunnable(this, operation, 0), delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    public final void cancel() {
        // The compare-and-set lets only the first caller run the cancellation steps, even when
        // calls are concurrent.
        if (this.cancelled.compareAndSet(false, true)) {
            ScheduledFuture scheduledFuture = this.timeoutTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            TimedOperation operation = this.owner;
            operation.active.set(false);
            operation.onCancel();
        }
    }
}
