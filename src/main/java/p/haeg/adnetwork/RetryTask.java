package p.haeg.adnetwork;

/** The job that retries pending requests; it has no result. */
public class RetryTask implements TaskCallable<Void> {
    public Runnable action;

    public RetryTask(Runnable action) {
        this.action = action;
    }

    @Override
    public Void call() {
        // After cancel the action is null, so a later run does nothing.
        if (action != null) {
            action.run();
        }
        return null;
    }

    @Override
    public void cancel() {
        action = null;
    }
}
