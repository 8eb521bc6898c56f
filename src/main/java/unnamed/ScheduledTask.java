/*
 * Record that ties a Runnable to the TaskScheduler owning it and a delay in nanoseconds; the
 * public future field is not set by the constructor and stays null until assigned.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledTask {
    public final TaskScheduler owner;
    public final Runnable task;
    public final long delayNanos;
    public ScheduledFuture future;

    public ScheduledTask(TaskScheduler o, Runnable r, long d) {
        this.owner = o;
        this.task = r;
        this.delayNanos = d;
    }
}
