/*
 * Executor whose kind picks where a task runs. Depending on kind, a task is posted to a
 * DispatchHandler, submitted to a TaskRunner, or run inline when already on the main thread and
 * otherwise posted to a CallbackHandler. Each constructor stores a target whose type must match
 * the cast that execute makes for that kind.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final int kind;
    public final Object target;

    public MainThreadExecutor(int i) {
        kind = i;
        // With 3 the target is a DispatchHandler for the default branch of execute; any other
        // value gets a CallbackHandler, which only kind 1 uses.
        switch (i) {
            case 3:
                target = new DispatchHandler(Looper.getMainLooper(), 1);
                return;
            default:
                target = new CallbackHandler(Looper.getMainLooper(), 2);
                return;
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                ((DispatchHandler) obj).post(runnable);
                return;
            case 1:
                // On the main thread the task runs before execute returns; from any other thread
                // it is queued on the handler instead.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    try {
                        runnable.run();
                        return;
                    } catch (Throwable th) {
                        AppUtils appUtils = AppContext.instance.utils;
                        Context context = AppContext.instance.environment.context;
                        if (context != null) {
                            boolean report;
                            // An IllegalStateException while reading the flag counts as off;
                            // reporting also needs a non-null context, and the throwable is
                            // rethrown in every case.
                            try {
                                report = ((Boolean) GadsFlags.REPORT_DYNAMITE_CRASH_IN_BACKGROUND.get()).booleanValue();
                            } catch (IllegalStateException unused) {
                                report = false;
                            }
                            if (report) {
                                ObjectEquality.reportCrash(context, th);
                            }
                        }
                        throw th;
                    }
                }
                ((CallbackHandler) obj).post(runnable);
                return;
            case 2:
                ((TaskRunner) obj).submit(runnable);
                return;
            default:
                ((DispatchHandler) obj).post(runnable);
                return;
        }
    }

    public MainThreadExecutor(TaskRunner taskRunner) {
        kind = 2;
        target = taskRunner;
    }

    public MainThreadExecutor(Looper looper) {
        kind = 0;
        target = new DispatchHandler(looper, 3);
    }
}
