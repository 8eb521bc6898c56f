/*
 * Runnable that triggers one DelayedLoader action: execute for taskId 0; for any other id,
 * executeDeferred, but only while DEFERRED_REFRESH_ENABLED is true and SdkState is enabled.
 */
package unnamed;

public final class DeferredTask3 implements Runnable {
    public final DelayedLoader target;
    public final int taskId;

    public DeferredTask3(final DelayedLoader target, final int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                target.execute();
            }
            break;
            default: {
                // Both checks happen when the task runs, not when it is scheduled.
                if ((Boolean) Settings.INSTANCE
                        .store
                        .get(Keys.DEFERRED_REFRESH_ENABLED) && SdkState.INSTANCE.enabled) {
                    target.executeDeferred();
                }
            }
            break;
        }
    }
}
