/*
 * Declares scheduling of a runnable after a delay in milliseconds, plus a cancel operation.
 */
package unnamed;

public interface Scheduler {
    void postDelayed(Runnable runnable, long delayedMillis);
    void cancel();
}
