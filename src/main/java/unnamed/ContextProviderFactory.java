/*
 * Builds a ScheduledTask that wraps a ContextTask assembled from four providers, all resolved
 * again on every create call, and runs it on TaskExecutors.DEFAULT. The two constructors differ
 * only in variant: the one taking a TaggedTaskHolder sets 0 and the other sets 1. That variant
 * becomes the last ContextTask argument.
 */
package unnamed;

import android.content.Context;

public final class ContextProviderFactory implements ProviderFactory {
    /**
     * Fixed by the constructor; create forwards it to ContextTask as 0 or 1.
     */
    public final int variant;
    public final ScheduledProviderSource contextProvider;
    public final ScheduledProviderSource configProvider;
    public final AdItemProvider dataProvider;
    public final ScheduledProviderSource settingsProvider;

    public ContextProviderFactory(TaggedTaskHolder holder, ProviderRef contextProvider, ScheduledServiceProvider configProvider, AdItemProvider dataProvider, ConfigProviderSource settingsProvider) {
        this.variant = 0;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object create() {
        // Providers are read in the order context, config, item, settings in both branches, so any
        // side effects of their provide calls happen in that order on each call.
        int n = variant;
        ScheduledProviderSource spSource3 = settingsProvider;
        AdItemProvider itemProvider = dataProvider;
        ScheduledProviderSource spSource = configProvider;
        ScheduledProviderSource spSource2 = contextProvider;

        return switch (n) {
            case 0 -> {
                Context context = (Context) spSource2.create();
                // configProvider and settingsProvider are stored as ScheduledProviderSource but
                // cast back to the concrete types here; both constructors only ever assign those
                // types.
                ScheduledService service = ((ScheduledServiceProvider) spSource).provide();
                AdItem adItem = itemProvider.provide();
                yield new ScheduledTask(new ContextTask(context, service, adItem,
                        ((ConfigProviderSource) spSource3).provide(), 0), TaskExecutors.DEFAULT);
            }
            default -> {
                Context context = (Context) spSource2.create();
                ScheduledService service = ((ScheduledServiceProvider) spSource).provide();
                AdItem adItem = itemProvider.provide();
                yield new ScheduledTask(new ContextTask(context, service, adItem,
                        ((ConfigProviderSource) spSource3).provide(), 1), TaskExecutors.DEFAULT);
            }
        };
    }

    public ContextProviderFactory(ProviderRef contextProvider, ScheduledServiceProvider configProvider, AdItemProvider dataProvider, ConfigProviderSource settingsProvider) {
        this.variant = 1;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }
}
