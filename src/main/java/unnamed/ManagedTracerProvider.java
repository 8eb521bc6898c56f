/*
 * Tracer provider that owns a SharedTracerState built from settings, resource and span processors,
 * hands out tracers through a TaggedTaskHolder and shuts the span processor down once. close waits
 * up to 10 seconds for that shutdown. Repeated shutdown calls log at INFO and return SUCCESS
 * without touching the processor.
 */
package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ManagedTracerProvider implements TracerSupplier, Closeable {
    public static final Logger logger = Logger.getLogger(ManagedTracerProvider.class.getName());
    public final SharedTracerState delegateProvider;
    public final TaggedTaskHolder tracerHolder;
    public final ScopeConfig tracerConfigurator;

    public ManagedTracerProvider(TracerSettings settings, TraceResource resource, ArrayList processors, ScopeConfig configurator) {
        RandomIds idGenerator = RandomIds.INSTANCE;
        TraceSampler sampler = SamplerDefaults.DEFAULT;
        this.delegateProvider = new SharedTracerState(settings, resource, processors);
        this.tracerHolder = new TaggedTaskHolder(new TracerCreator(this, 5));
        this.tracerConfigurator = configurator;
    }

    @Override
    public final void close() {
        // join bounds the wait at 10 seconds, and its outcome is not passed on to the caller.
        shutdown().join(10L, TimeUnit.SECONDS);
    }

    @Override
    public final TracerHandle get() {
        // Every call passes the same empty scope and the name noop to getOrCreate.
        return (TracerHandle) this.tracerHolder.getOrCreate(InstrumentationDefaults.EMPTY, "noop");
    }

    public final ResultCode shutdown() {
        // This check runs without the lock; the locked check below handles two threads that both
        // pass it, so only the first one shuts the processor down.
        if (this.delegateProvider.shutdownResult != null) {
            logger.log(Level.INFO, "Calling shutdown() multiple times.");
            return ResultCode.SUCCESS;
        }
        SharedTracerState state = this.delegateProvider;
        ResultCode result;
        synchronized (state.lock) {
            if (state.shutdownResult == null) {
                // The result is stored before returning, so later calls see it and skip the
                // shutdown.
                state.shutdownResult = state.spanProcessor.shutdown();
                return state.shutdownResult;
            }
            result = state.shutdownResult;
        }
        return result;
    }

    @Override
    public final String toString() {
        SharedTracerState state = this.delegateProvider;
        state.getClass();
        String str = "SdkTracerProvider{clock=" + SystemClockSource.DEFAULT + ", idGenerator=" + RandomIds.INSTANCE + ", resource=" + state.resource + ", spanLimitsSupplier=" + SpanLimitDefaults.DEFAULT + ", sampler=" + SamplerDefaults.DEFAULT + ", spanProcessor=" + state.spanProcessor + ", tracerConfigurator=" + this.tracerConfigurator + "}";
        return str;
    }
}
