/*
 * Supplies one of two objects depending on which constructor built it. Kind 1 builds an
 * AdRequestTask from a request source, config, context and event sink. Kind 0 submits a
 * ScarInfoTask to the background executor and returns its future, choosing the task's mode from a
 * config version check and how long ago an init time lies.
 */
package unnamed;

import android.content.Context;

public final class RequestSupplier implements ProviderFactory {
    public final int kind;

    public final ConfigModule config;

    public final ScheduledProviderSource context;

    public final ScheduledProviderSource first;

    public final ScheduledProviderSource third;

    public AdRequestTask createRequest() {
        return new AdRequestTask(
                (AdRequestSource) first.get(),
                config.provideConfig(),
                ((ContextProvider) context).getContext(),
                (AdEventSink) third.get());
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                ScarInfo scarInfo = (ScarInfo) first.get();
                Context context = ((ContextProvider) this.context).getContext();
                ConfigProvider configProvider = config.provideConfig();
                // For kind 0 the third field holds a Long init time in milliseconds, compared
                // below with the current clock.
                long rbInitTime = (Long) third.get();
                DelegatingExecutorService executor = AppInfoConstants.backgroundExecutor;
                ProvisionChecks.checkNotNull(executor);

                int configVersion =
                        (Integer) Settings.instance.values.get(Keys.expectedConfigVersion);
                Future2 future;
                // A version of -1 skips the comparison with the stored config version.
                versionCheck:
                {
                    // A version other than -1 that differs from the version in the config snapshot
                    // leaves the block early, so the mode 0 task is submitted.
                    if (configVersion != -1 &&
                            !Integer.toString(configVersion).equals(
                                    ConfigValues.versionOf(ConfigValues.snapshot(configProvider.store)))) {
                        break versionCheck;
                    }
                    AppContext.clock.getClass();
                    // Mode 1 is chosen only inside the freshness window: with a 30000 ms window,
                    // an init 10000 ms ago gives mode 1 and one 40000 ms ago gives mode 0.
                    if ((System.currentTimeMillis() - rbInitTime) <
                            ((Integer) Settings.instance.values.get(Keys.freshnessWindowMs)).intValue()) {
                        future =
                                executor.submitCallable(new ScarInfoTask(scarInfo, context,
                                        1));
                        ProvisionChecks.checkNotNull(future);
                        return future;
                    }
                }
                future =
                        executor.submitCallable(new ScarInfoTask(scarInfo, context,
                                0));
                ProvisionChecks.checkNotNull(future);
                return future;
            default:
                return createRequest();
        }
    }

    /**
     * Kind 1 constructor; its fields are read only by createRequest.
     */
    public RequestSupplier(ProviderRef first, ConfigModule first2, ContextProvider context, ProviderRef third) {
        this.kind = 1;
        this.first = first;
        this.config = first2;
        this.context = context;
        this.third = third;
    }

    /**
     * The parameter named third becomes the context field and the parameter named context becomes
     * the third field, which get reads as the Long init time.
     */
    public RequestSupplier(ScheduledProviderSource first, ScheduledProviderSource third, ConfigModule second, ScheduledProviderSource context) {
        this.kind = 0;
        this.first = first;
        this.context = third;
        this.config = second;
        this.third = context;
    }
}
