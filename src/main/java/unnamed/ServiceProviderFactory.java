/*
 * Builds one of two objects on every get(), chosen by the constructor that created the factory.
 * The ProviderRef-first constructor sets kind 0 and yields a ServiceInstance. The
 * ScheduledProviderSource-first constructor sets kind 1 and yields an AdResponse2. This class
 * keeps no result between calls, so each get queries the held providers again.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public final class ServiceProviderFactory implements ProviderFactory {
    public final int kind;
    public final ProviderRef dependencyProvider;
    public final SetProvider setProvider;
    public final ScheduledProviderSource contextProvider;

    public ServiceProviderFactory(
        ProviderRef dependencyProvider,
        SetProvider setProvider,
        ProviderRef contextProvider
    ) {
        this.kind = 0;
        this.dependencyProvider = dependencyProvider;
        this.setProvider = setProvider;
        this.contextProvider = contextProvider;
    }

    public AdResponse2 createService() {
        // For kind 1 the context source must be a ContextProvider, whereas kind 0 expects its
        // get() to yield a Clock.
        Context context = ((ContextProvider) contextProvider).getContext();
        // Every AdResponse2 receives the same shared executor rather than one created per call.
        DelegatingExecutorService executorService = AppInfoConstants.EXECUTOR;
        Checks.checkNotNull(executorService);

        Set dependencies = (Set) setProvider.get();
        ErrorReporter dependency = (ErrorReporter) dependencyProvider.get();

        return new AdResponse2(context, executorService, dependencies, dependency);
    }

    public ServiceProviderFactory(
        ScheduledProviderSource contextProvider,
        SetProvider setProvider,
        ProviderRef dependencyProvider
    ) {
        this.kind = 1;
        this.contextProvider = contextProvider;
        this.setProvider = setProvider;
        this.dependencyProvider = dependencyProvider;
    }

    @Override // ProviderFactory
    public final Object get() {
        switch (kind) {
            case 0:
                ServiceConfig serviceConfig = (ServiceConfig) dependencyProvider.get();
                Set set = (Set) setProvider.get();
                Clock clock = (Clock) contextProvider.get();
                return new ServiceInstance(serviceConfig, set, clock);
            default:
                return createService();
        }
    }
}
