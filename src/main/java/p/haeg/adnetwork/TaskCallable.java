package p.haeg.adnetwork;

/** A job run by the {@link TaskScheduler}: produces a result, and can be cancelled before it runs. */
public interface TaskCallable<T> {
    T call();

    /**
     * In RequestJob and RetryTask, a cancelled job's call does nothing and returns null.
     */
    void cancel();
}
