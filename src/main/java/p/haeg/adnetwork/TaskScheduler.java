package p.haeg.adnetwork;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ResultCallback;

/** Runs jobs now, on the SDK's executor, after a delay or repeatedly, and hands each result to its callback. */
public class TaskScheduler {
    public final ScheduledExecutorService executor;

    public TaskScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    /** Runs the job on the calling thread. */
    public static <T> void runNow(TaskCallable<T> task, ResultCallback<T> callback) {
        // Exceptions from the job or the callback reach the caller here; submit and schedule log
        // them instead.
        callback.onResult(task.call());
    }

    public <T> void submit(TaskCallable<T> task, ResultCallback<T> callback, TaskPriority priority) {
        // Wrapped in SafeRunnable, so a throw is logged and the pool thread keeps running.
        executor.execute(new SafeRunnable(() -> {
            runNow(task, callback);
            return kotlin.Unit.INSTANCE;
        }));
    }

    /** With repeat the job runs again every delay until the executor stops. */
    public <T> void schedule(TaskCallable<T> task, ResultCallback<T> callback, long delay, TimeUnit unit, boolean repeat, TaskPriority priority) {
        Runnable run = new SafeRunnable(() -> {
            runNow(task, callback);
            return kotlin.Unit.INSTANCE;
        });
        if (repeat) {
            // The delay is measured from the end of each run, so runs never overlap, and the first
            // run also waits one delay.
            executor.scheduleWithFixedDelay(run, delay, delay, unit);
        } else {
            executor.schedule(run, delay, unit);
        }
    }
}
