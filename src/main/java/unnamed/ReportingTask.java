/*
 * Task that calls loader.handle with a path and arguments. It registers itself with the shared
 * task tracker when constructed and posts a TaskFinishedRunnable to the main thread when run ends,
 * whether or not handle throws. runAsync submits to a background executor only when the
 * asyncReporting flag is true and the loader is a DeferredRequestHandler; otherwise it uses
 * TaskBase's behaviour.
 */
package unnamed;

public final class ReportingTask extends TaskBase {
    public final ReportSource source;
    public final RequestHandler loader;
    public final String path;
    public final String[] args;

    public ReportingTask(ReportSource source, RequestHandler loader, String path, String[] args) {
        super(6);

        this.source = source;
        this.loader = loader;
        this.path = path;
        this.args = args;

        // Registration happens in the constructor, so a task is tracked even if it never runs.
        AppContext.shared.taskTracker.activeTasks.add(this);
    }

    @Override
    public final void run() {
        try {
            this.loader.handle(this.path, this.args);
        } finally {
            // In finally, so the finish notice is posted even when handle throws.
            MainThread.handler.post(new TaskFinishedRunnable(this, 0));
        }
    }

    @Override
    public final Future2 runAsync() {
        Key disabledKey = FeatureFlags.asyncReporting;

        Settings settings = Settings.instance;
        Map disabledValue = settings.values;

        Object defaultValue = disabledValue.read(disabledKey);
        Boolean bool = (Boolean) defaultValue;

        // Both conditions are needed: a true flag with another loader type still goes through
        // super.runAsync.
        if (bool.booleanValue() && this.loader instanceof DeferredRequestHandler) {
            var executor = BackgroundExecutors.shared;

            return executor.submit(new TaskCallable(this, 5));
        }

        return super.runAsync();
    }
}
