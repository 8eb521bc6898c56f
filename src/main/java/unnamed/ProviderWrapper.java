/*
 * Provider factory that asks contextProvider for an AdContext on every get and wraps it. Kind 0
 * wraps it in an AdContextListener and any other kind in an AdContextObserver, a new object each
 * call.
 */
package unnamed;

public final class ProviderWrapper implements ProviderFactory {
    public final int kind;
    public final AdContextProvider contextProvider;

    public ProviderWrapper(AdContextProvider contextProvider, int i) {
        this.kind = i;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                AdContext context = this.contextProvider.get();
                return new AdContextListener(context);
            default:
                AdContext context2 = this.contextProvider.get();
                return new AdContextObserver(context2);
        }
    }
}
