package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * The SDK implementation of {@link TelemetryProvider}.
 */
public final class TelemetrySdk implements TelemetryProvider, Closeable {
  public static final Logger LOGGER = Logger.getLogger(TelemetrySdk.class.getName());

  public final AtomicBoolean isShutdown = new AtomicBoolean(false);

  public final TracerProviderHolder tracerProvider;
  public final MeterProviderHolder meterProvider;
  public final LoggerProviderHolder loggerProvider;
  public final ContextPropagators propagators;

  public TelemetrySdk(
      ManagedTracerProvider tracerProvider,
      MeterProviderSource meterProvider,
      LoggerProviderSource loggerProvider,
      ContextPropagators propagators) {
    this.tracerProvider = new TracerProviderHolder(tracerProvider);
    this.meterProvider = new MeterProviderHolder(meterProvider);
    this.loggerProvider = new LoggerProviderHolder(loggerProvider);
    this.propagators = propagators;
  }

  /**
   * Returns the wrapped {@link MeterProvider}.
   */
  @Override
  public final MeterProvider getMeterProvider() {
    return this.meterProvider;
  }

  /**
   * Shuts the SDK down and waits up to 10 seconds for it to finish.
   */
  @Override
  public final void close() {
    shutdown().join(10L, TimeUnit.SECONDS);
  }

  /**
   * Shuts down the tracer, meter and logger providers. Only the first call does so;
   * later calls log a message and return at once.
   */
  public final CompletableResultCode shutdown() {
    if (!isShutdown.compareAndSet(false, true)) {
      LOGGER.info("Multiple shutdown calls");
      return CompletableResultCode.SUCCESS;
    }

    List<CompletableResultCode> results = new ArrayList<>();
    results.add(tracerProvider.delegate.shutdown());
    results.add(meterProvider.delegate.shutdown());
    results.add(loggerProvider.delegate.shutdown());

    return CompletableResultCode.ofAll(results);
  }

  @Override
  public final String toString() {
    return "OpenTelemetrySdk{"
        + "tracerProvider="
        + tracerProvider.delegate
        + ", meterProvider="
        + meterProvider.delegate
        + ", loggerProvider="
        + loggerProvider.delegate
        + ", propagators="
        + propagators
        + "}";
  }
}
