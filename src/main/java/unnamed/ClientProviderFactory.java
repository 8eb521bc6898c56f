/*
 * Produces one of two objects depending on which constructor ran. The first constructor sets kind
 * 0, so get builds a fresh ClientSession from a scheduler, settings, store and monitor taken from
 * the four providers. The second sets kind 1, so get wraps the three refs as suppliers and pairs
 * them with two values read from a component's settings. The providers are queried on every get
 * call, so each call yields a new object.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClientProviderFactory implements ProviderFactory {
    public final int kind;
    /**
     * Its role depends on kind: for kind 0 it supplies a ScheduledExecutorService, for kind 1 a
     * ClientComponent, and get casts it to match.
     */
    public final ScheduledProviderSource scheduledExecutorProvider;
    public final ProviderRef firstProvider;
    public final ProviderRef secondProvider;
    public final ProviderRef thirdProvider;

    public ClientProviderFactory(ScheduledProviderSource scheduledProviderSource, ProviderRef providerRef, ProviderRef providerRef2, ProviderRef providerRef3) {
        this.kind = 0;
        this.scheduledExecutorProvider = scheduledProviderSource;
        this.firstProvider = providerRef;
        this.secondProvider = providerRef2;
        this.thirdProvider = providerRef3;
    }

    public ClientProviderFactory(ProviderRef providerRef, ProviderRef providerRef2, ProviderRef providerRef3, ProviderSource providerSource) {
        this.kind = 1;
        this.firstProvider = providerRef;
        this.secondProvider = providerRef2;
        this.thirdProvider = providerRef3;
        this.scheduledExecutorProvider = providerSource;
    }

    @Override // unnamed.ProviderFactory
    public final Object get() {
        switch (this.kind) {
            case 0:
                return createClient();
            default:
                MapSupplier firstSupplier = ProviderRef.asSupplier(this.firstProvider);
                MapSupplier secondSupplier = ProviderRef.asSupplier(this.secondProvider);
                MapSupplier thirdSupplier = ProviderRef.asSupplier(this.thirdProvider);
                ClientComponent component = (ClientComponent) this.scheduledExecutorProvider.get();
                return new ProviderBundle(firstSupplier, secondSupplier, thirdSupplier, component.settings().firstValue(), component.settings().secondValue());
        }
    }

    /**
     * Sets the session's fields directly after construction, starting with an empty PendingTasks
     * and an AtomicBoolean that begins false.
     */
    public ClientSession createClient() {
        TaskExecutor executor = TaskExecutors.DEFAULT;
        Checks.checkNotNull(executor);
        // The casts assume the providers were passed in the order scheduler, settings, store,
        // monitor; a mix-up fails with ClassCastException when get runs.
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.scheduledExecutorProvider.get();
        ClientSettings clientSettings = (ClientSettings) this.firstProvider.get();
        ClientStore clientStore = (ClientStore) this.secondProvider.get();
        ClientMonitor clientMonitor = (ClientMonitor) this.thirdProvider.get();
        ClientSession session = new ClientSession(0);
        session.pendingTasks = new PendingTasks();
        session.active = new AtomicBoolean();
        session.executor = executor;
        session.scheduler = scheduledExecutorService;
        session.settings = clientSettings;
        session.store = clientStore;
        session.monitor = clientMonitor;
        return session;
    }
}
