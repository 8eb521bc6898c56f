/*
 * Adapts either a plain Executor (mode 0) or an ExecutorService (mode 1) to
 * AbstractExecutorService. Every task goes through execute to the delegate. Lifecycle methods
 * forward only in mode 1; mode 0 reports not shut down and throws UnsupportedOperationException
 * for shutdown, shutdownNow and awaitTermination. Futures come from newTaskFor as
 * TaskFutureAdapter objects, and the submit overloads cast them to Future2. close layers a
 * shut-down-then-wait sequence on top of these calls.
 */
package unnamed;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends AbstractExecutorService implements AutoCloseable, ExecutorService {
    public final Executor delegate;
    /**
     * Decides which branch each switch takes; casts of delegate to ExecutorService appear only on
     * the mode 1 branches.
     */
    public final int mode;

    public DelegatingExecutorService(Executor executor) {
        this.mode = 0;
        this.delegate = executor;
    }

    public DelegatingExecutorService(ExecutorService executorService) {
        this.mode = 1;
        // Only this constructor checks for null; the Executor constructor stores its argument
        // unchecked.
        Objects.requireNonNull(executorService);
        this.delegate = executorService;
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                return ((ExecutorService) this.delegate).awaitTermination(j, timeUnit);
        }
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // Comparing against the common pool keeps close from shutting that shared pool down.
        if ((Object) this == ForkJoinPool.commonPool()) {
            return;
        }
        boolean isTerminated = isTerminated();
        boolean z = isTerminated;
        // In mode 0, isTerminated is false and shutdown throws, so close on a plain-Executor
        // wrapper propagates UnsupportedOperationException.
        if (true != isTerminated) {
            shutdown();
            boolean z2 = false;
            // Waits in one-day slices until termination. An interrupt does not end the loop; it
            // triggers one shutdownNow, tracked by z2, and then waiting resumes.
            while (true != z) {
                try {
                    z = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (true != z2) {
                        shutdownNow();
                        z2 = true;
                    }
                }
            }
            // Restores the interrupt swallowed in the loop once termination is reached, so the
            // caller's thread still sees it.
            if (z2) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int i = this.mode;
        Executor executor = this.delegate;
        switch (i) {
            case 0:
                // AbstractExecutorService.submit ends here after wrapping the task with
                // newTaskFor, so every submitted task reaches the delegate through this method.
                executor.execute(runnable);
                return;
            default:
                ((ExecutorService) executor).execute(runnable);
                return;
        }
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        switch (this.mode) {
            case 0:
                return false;
            default:
                return ((ExecutorService) this.delegate).isShutdown();
        }
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        switch (this.mode) {
            case 0:
                return false;
            default:
                return ((ExecutorService) this.delegate).isTerminated();
        }
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final RunnableFuture newTaskFor(Runnable runnable, Object obj) {
        // Executors.callable turns the runnable and fixed result into a Callable, so both
        // newTaskFor overloads build the same adapter type.
        return new TaskFutureAdapter(Executors.callable(runnable, obj));
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                ((ExecutorService) this.delegate).shutdown();
                return;
        }
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                return ((ExecutorService) this.delegate).shutdownNow();
        }
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future submit(Callable callable) {
        // super.submit builds the future through newTaskFor, passes it to execute and returns it;
        // the cast narrows it to Future2.
        return (Future2) super.submit(callable);
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable) {
        return (Future2) super.submit(runnable);
    }

    /**
     * Same as submit(Callable), but declares the narrower Future2 return type for callers that
     * need it.
     */
    public final Future2 submitCallable(Callable callable) {
        return (Future2) super.submit(callable);
    }

    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ExecutorService
    public final Future submit(Runnable runnable, Object obj) {
        return (Future2) super.submit(runnable, obj);
    }

    public final Future2 submitRunnable(Runnable runnable) {
        return (Future2) super.submit(runnable);
    }

    public String toString() {
        switch (this.mode) {
            case 1:
                ExecutorService executorService = (ExecutorService) this.delegate;
                String abstractExecutorService = super.toString();
                String delegateText = String.valueOf(executorService);
                // Capacity is both texts plus the two brackets; for example, a 20-char base text
                // and a 10-char delegate text give 32.
                StringBuilder sb = new StringBuilder(String.valueOf(abstractExecutorService).length() + 1 + delegateText.length() + 1);
                sb.append(abstractExecutorService);
                sb.append("[");
                sb.append(delegateText);
                sb.append("]");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final RunnableFuture newTaskFor(Callable callable) {
        return new TaskFutureAdapter(callable);
    }
}
