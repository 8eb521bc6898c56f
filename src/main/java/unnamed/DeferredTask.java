/*
 * Wraps an executor and a ConfigProvider. submit hands the executor a SwitchCallable built around
 * this task, and kind chooses both the callable's selector and the reported task type. Kind 0 uses
 * selector 11 and type 5; any other kind uses 21 for both.
 */
package unnamed;

public final class DeferredTask implements ScheduledTask {
    public final DelegatingExecutorService scheduler;
    public final ConfigProvider source;
    public final int kind;

    public DeferredTask(DelegatingExecutorService delegatingExecutorService, ConfigProvider configProvider, int i) {
        this.kind = i;
        this.scheduler = delegatingExecutorService;
        this.source = configProvider;
    }

    @Override
    public final Future2 submit() {
        int i = this.kind;
        DelegatingExecutorService delegatingExecutorService = this.scheduler;
        switch (i) {
            case 0:
                return delegatingExecutorService.submitCallable(new SwitchCallable(this, 11));
            default:
                return delegatingExecutorService.submitCallable(new SwitchCallable(this, 21));
        }
    }

    @Override
    public final int getTaskType() {
        // Uses the same split as submit, kind 0 versus everything else, so the two methods must
        // change together.
        switch (this.kind) {
            case 0:
                return 5;
            default:
                return 21;
        }
    }
}
