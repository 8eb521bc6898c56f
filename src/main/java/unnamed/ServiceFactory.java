/*
 * Provider that builds one kind of service object per instance, chosen by kind. Each get reads the
 * current values of its sources and assembles a RequestInfo, TimeoutSupplier or AdTracker2 from
 * them. Nothing is cached, so every call yields a new object. The three-argument constructors fix
 * kind to 0 or 3 and supply the source types those branches cast to.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.math.BigInteger;

public final class ServiceFactory implements ProviderFactory {

    public final ConfigSource provider;
    public final ScheduledProviderSource dependency;

    public final ScheduledProviderSource context;
    /**
     * Kinds: 0 ad tracker, 1 timeout supplier, 2 request info, 3 package-based request info, any
     * other value context-based request info.
     */
    public final int kind;

    /**
     * Kind is taken as given, so the source types must suit the branch that get will take for it.
     */
    public ServiceFactory(
            ScheduledProviderSource context,
            ConfigSource provider,
            ScheduledProviderSource dependency,
            int id
    ) {
        this.kind = id;
        this.context = context;
        this.provider = provider;
        this.dependency = dependency;
    }

    public ServiceFactory(
            ProviderRef context,
            AdSessionHolderProvider dependency,
            ConfigSource provider
    ) {
        this.kind = 0;
        this.context = context;
        this.dependency = dependency;
        this.provider = provider;
    }

    public ServiceFactory(
            ConfigSource provider,
            ProviderRef context,
            StorageProvider dependency
    ) {
        this.kind = 3;
        this.provider = provider;
        this.context = context;
        this.dependency = dependency;
    }

    /**
     * Kind 2: the clock comes from context and the version string from dependency, and both are
     * read again on each call.
     */
    public RequestInfo createRequestInfo() {
        final DelegatingExecutorService executor = AppInfoConstants.EXECUTOR;
        Preconditions.L(executor);
        final TimeSource clock = (TimeSource) context.get();
        final ConfigProvider hermeticConfiguration = provider.getConfig();
        final String playSdkVersion = (String) dependency.get();

        return new RequestInfo(executor, clock, hermeticConfiguration, playSdkVersion, 2);
    }

    /**
     * Used for every kind outside 0 to 3. The casts of context and dependency throw
     * ClassCastException for other source types.
     */
    public RequestInfo createContextInfo() {
        final Context androidContext = ((ContextProvider) this.context).getContext();
        final DelegatingExecutorService scheduledExecutor = AppInfoConstants.EXECUTOR;
        Preconditions.L(scheduledExecutor);
        final ConfigProvider hermeticConfiguration = this.provider.getConfig();
        final IdRecorder externalIdRecorder = ((IdRecorderProvider) this.dependency).getRecorder();
        return new RequestInfo(androidContext, scheduledExecutor, hermeticConfiguration, externalIdRecorder);
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 2:
                return createRequestInfo();

            default:
                return createContextInfo();

            case 1: {
                Clock clock = (Clock) context.get();
                ConfigProvider config = provider.getConfig();
                // The Long is unboxed, so a null value from dependency throws
                // NullPointerException.
                long unityInitTimeoutMs = (Long) dependency.get();

                return new TimeoutSupplier(clock, config, unityInitTimeoutMs);
            }

            case 0: {
                Clock clock = (Clock) context.get();
                final AdSessionHolder holder = ((AdSessionHolderProvider) dependency).get();

                String activeAdId = provider.getConfig().activeAdId;
                IdCounter adIdHolder = holder.idCounter;
                String adId;

                // hand out the current id and advance the counter atomically
                synchronized (adIdHolder) {
                    // Example: with nextValue 41 this returns "41", leaves 42 for the next caller
                    // and records "41" as lastValue.
                    adId = ((BigInteger) adIdHolder.nextValue).toString();
                    adIdHolder.nextValue = ((BigInteger) adIdHolder.nextValue).add(BigInteger.ONE);
                    adIdHolder.lastValue = adId;
                }
                return new AdTracker2(clock, holder, adId, activeAdId);
            }

            case 3: {
                final DelegatingExecutorService scheduledExecutor = AppInfoConstants.EXECUTOR;
                Preconditions.L(scheduledExecutor);
                final ConfigProvider hermeticConfiguration = provider.getConfig();
                // Here the context source yields a PackageInfo rather than a clock.
                final PackageInfo packageInfo = (PackageInfo) context.get();
                final Storage storage = ((StorageProvider) dependency).get();

                return new RequestInfo(scheduledExecutor, hermeticConfiguration, packageInfo, storage);
            }
        }
    }
}
