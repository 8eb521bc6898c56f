package p.haeg.adnetwork;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The SDK's worker threads: runs work now or later, and holds the {@link TaskScheduler} for jobs with results. */
public class TaskExecutor {
    private static TaskExecutor instance;

    /**
     * Two daemon threads shared by all work, so they never keep the process alive; a third job
     * waits for a free thread.
     */
    public final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "MibeFen-worker");
        thread.setDaemon(true);
        return thread;
    });
    public final TaskScheduler scheduler = new TaskScheduler(executor);

    /**
     * Synchronized, so concurrent first calls create only one instance and one pool.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Runs the task after the delay, then hands the callback a null result. */
    public void schedule(Task2 task, unnamed.ResultCallback<Object> callback, long delay, TimeUnit unit) {
        executor.schedule(() -> {
            task.run();
            // The callback always gets null, and only after the task returns without throwing.
            callback.onResult(null);
        }, delay, unit);
    }

    public void scheduleTask(Task2 task, long delay, TimeUnit unit) {
        // No callback; the task's outcome is not reported.
        executor.schedule(task, delay, unit);
    }
}
