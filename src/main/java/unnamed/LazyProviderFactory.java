/*
 * Builds ad handlers on demand from a component owner and a provider source. Which handler it
 * builds depends on the constructor used, since the argument order sets kind. Each get reads the
 * owner's component instance as an AdConfiguration and calls the source again, so every call
 * yields a new handler.
 */
package unnamed;

public final class LazyProviderFactory implements ProviderFactory {
    public final int kind;
    public final ComponentOwner owner;
    public final ScheduledProviderSource source;

    public LazyProviderFactory(ProviderRef source, ComponentOwner owner) {
        this.kind = 1;
        this.source = source;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        ScheduledProviderSource scheduledProviderSource = this.source;
        ComponentOwner componentOwner = this.owner;
        switch (i) {
            case 0:
                AdConfiguration configuration = (AdConfiguration) componentOwner.component.instance;
                Checks.checkNotNull(configuration);
                return new AdConfigHandler(configuration, (AdDependency) scheduledProviderSource.get());
            default:
                // Kind 1 calls source.get() before reading the configuration, the reverse of kind
                // 0.
                AdLoader loader = (AdLoader) scheduledProviderSource.get();
                AdConfiguration configuration2 = (AdConfiguration) componentOwner.component.instance;
                Checks.checkNotNull(configuration2);
                return new AdLoadHandler(loader, configuration2);
        }
    }

    public LazyProviderFactory(ComponentOwner owner, ProviderRef source) {
        this.kind = 0;
        this.owner = owner;
        this.source = source;
    }
}
