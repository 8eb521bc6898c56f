/*
 * Holds three map suppliers and an executor service that are fixed at construction, plus a mutable
 * pending-operation slot that starts out null.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ExecutorBundle {
    public final MapSupplier firstSource;
    public final MapSupplier secondSource;
    public final MapSupplier thirdSource;
    public final ExecutorService executor;
    public PendingOperation pending;

    /**
     * Watch the parameter order: the executor is the third argument and the third supplier comes
     * last.
     */
    public ExecutorBundle(MapSupplier supplier, MapSupplier supplier1, ExecutorService executorService, MapSupplier supplier2) {
        this.pending = null;
        this.firstSource = supplier;
        this.secondSource = supplier1;
        this.executor = executorService;
        this.thirdSource = supplier2;
    }
}
