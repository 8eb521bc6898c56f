/*
 * Lets an Action run as a TaskCallable, with cancel clearing the action. call returns the action's
 * result. It returns null if the task was cancelled before the call, or if the action throws an
 * Exception or OutOfMemoryError; that error is logged and reported as an SDK exception.
 */
package p.haeg.adnetwork;

public class AsyncSearchTask<T> implements TaskCallable<T> {
    public Action<T> task;

    public AsyncSearchTask(Action<T> task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        this.task = null;
    }

    @Override
    public T call() {
        T data = null;
        try {
            if (this.task != null) {
                data = this.task.run();
            }
        } catch (final Exception | OutOfMemoryError e) {
            ErrorLogger.logException(e);
            ErrorReporter.INSTANCE.reportThrowable(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
        return data;
    }

    public interface Action<T> {

        T run();
    }
}
