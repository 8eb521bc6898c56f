/*
 * Builds the next asynchronous step for a ByteProcessor, with the id choosing the step. For id 0
 * the input is a Variant. If the processor's filter accepts it, a task starts on the attempted-id
 * helper's executor, is registered with the latency tracker, and its result is mapped through
 * BytesConsumerAdapter mode 0. Any other id treats the input as a Throwable and, when fallback is
 * enabled, runs the FALLBACK collector the same way with mode 1.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgkg;

import java.util.Objects;

public final class ChainedFutureFunction
implements Function2 {

    public final int id;
    public final ByteProcessor processor;

    public ChainedFutureFunction(ByteProcessor processor, int id) {
        this.id = id;
        this.processor = processor;
    }

    @Override
    public final AsyncResult j(Object input) {
        final DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        switch (this.id) {
            default: {
                final Throwable throwable = (Throwable) input;
                // With fallback off, the throwable goes to Futures.H and is not recovered from.
                if (!processor.fallbackEnabled) {
                    return Futures.H(throwable);
                }
                final SdkCoreApi sdkCoreApi = processor.sdkCoreApi;
                final TaskFutureAdapter futureOfAttemptedId = Futures.J(
                        DiagnosticsCollector.FALLBACK,
                        sdkCoreApi.executor
                );
                // The future is registered with the latency tracker under this code before it is
                // chained, and the same happens in the id 0 branch.
                sdkCoreApi.latencyTracker.track(20312, futureOfAttemptedId);
                final FluentResult futureOfCleartextPackageName = Futures.X(
                        futureOfAttemptedId,
                        new BytesConsumerAdapter(processor, 1),
                        directExecutor
                );
                return futureOfCleartextPackageName;
            }
            case 0: {
                Variant variantId = (Variant) input;
                FluentResult futureOfVariantIdFiltering;
                // A rejected variant is logged and ends the chain by throwing zzgkg(1) instead of
                // returning a future.
                if (processor.variantFilter.accepts(variantId)) {
                    final SdkCoreApi sdkCoreApi = processor.sdkCoreApi;
                    final AttemptedIdHelper attemptedIdHelper = sdkCoreApi.attemptedIdHelper;
                    Objects.requireNonNull(attemptedIdHelper);
                    final TaskFutureAdapter futureOfAttemptedId = Futures.J(
                            new IndexedCallable(attemptedIdHelper, 7),
                            attemptedIdHelper.executor
                    );
                    sdkCoreApi.latencyTracker.track(20304, futureOfAttemptedId);
                    final FluentResult futureOfCleartextPackageName = Futures.X(
                            futureOfAttemptedId,
                            new BytesConsumerAdapter(processor, 0),
                            directExecutor
                    );
                    futureOfVariantIdFiltering = futureOfCleartextPackageName;
                } else {
                    processor.eventLogger.log(20103);
                    throw new zzgkg(1);
                }
                return futureOfVariantIdFiltering;
            }
        }
    }
}
