/*
 * Builds the asynchronous signal pipeline for an ad request. fetchSignals fails at once for
 * restricted packages; otherwise it runs an IndexedTask on the runner's background executor. It
 * then recovers ExecutionException and zzefw failures through fallbacks, tags the result with
 * event info and transforms it through this object. When settings allow, it bounds the result with
 * a timeout, then reports the outcome. The returned future is the last stage, and a listener on it
 * dispatches completion back to this instance.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.internal.ads.zzefw;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

/** AdSignalFetcher fetches the signals for an ad request. */
public final class AdSignalFetcher implements AdSignalSource {

  public final AdResponse2 signalRunner;
  public final ErrorReporter errorHandler;
  public final DelegatingExecutorService executorProvider;
  public final ScheduledExecutorService scheduler;
  public final Context context;
  public final ConfigProvider requestConfig;
  public final StatsReporter statsReporter;

  public AdSignalFetcher(
    Context context,
    ConfigProvider requestConfig,
    AdResponse2 signalRunner,
    DelegatingExecutorService executorProvider,
    ScheduledExecutorService scheduler,
    StatsReporter statsReporter,
    ErrorReporter errorHandler) {
    this.context = context;
    this.requestConfig = requestConfig;
    this.signalRunner = signalRunner;
    this.executorProvider = executorProvider;
    this.scheduler = scheduler;
    this.statsReporter = statsReporter;
    this.errorHandler = errorHandler;
  }

  @Override
  public Future2 fetchSignals(ParcelableRequest appRequestInfo) {
    AdResponse2 backendSignalRunner = signalRunner;

    DelegatingExecutorService blockingExecutor =
      (DelegatingExecutorService) backendSignalRunner.callbackExecutor;
    // Restricted packages skip the backend call and start as a failed future carrying zzefw, so
    // the SignalFallback below handles them the same way as a zzefw thrown by the backend task.
    ChainedFuture signalFuture =
      AppContext.INSTANCE.appUtils.isRestricted(appRequestInfo.packageName)
        ? Futures.immediateFailedFuture(new zzefw(1))
        : Futures.catching(
        ((DelegatingExecutorService) backendSignalRunner.backgroundExecutor).submitCallable(
          new IndexedTask(backendSignalRunner, appRequestInfo, 7)),
        ExecutionException.class, FallbackFunctions.EXECUTION_FALLBACK, blockingExecutor);

    // Read here on the binder thread, because the fallback runs later on another executor, where
    // getCallingUid would no longer report the IPC caller.
    int enclosingUid = Binder.getCallingUid();
    CatchingFuture fetchedSignals =
      Futures.catching(
        signalFuture,
        zzefw.class,
        new SignalFallback(
          backendSignalRunner, appRequestInfo, enclosingUid, 0),
        blockingExecutor);

    // This local shadows the Context field, so this.context is the Android context; the same event
    // info is reused by reportOutcome below.
    EventInfoBuilderContract context =
      EventInfoBuilderContract.create(
        this.context, 11);
    FutureReporting.attachEventInfo(fetchedSignals, context);

    // Runs only after the fallbacks, so the transform sees either real signals or a fallback
    // result.
    ChainedFuture verifiedFuture =
      Futures.transform(fetchedSignals, new IndexedAsyncFunction(this, 5), executorProvider);

    // The flag and the delay are read on every call, so a settings change applies to the next
    // request.
    if ((Boolean) Settings.INSTANCE
      .store
      .get(Keys.SIGNAL_TIMEOUT_ENABLED)) {
      int delayInSeconds =
        ((Integer) Settings.INSTANCE
          .store
          .get(Keys.SIGNAL_TIMEOUT_SECONDS)).intValue();
      // For example, with a delay of 5 a transform not done within 5 seconds fails with
      // TimeoutException, and TIMEOUT_FALLBACK supplies the result on the default executor.
      verifiedFuture =
        Futures.catching(
          Futures.withTimeout(
            verifiedFuture,
            delayInSeconds,
            TimeUnit.SECONDS,
            scheduler),
          TimeoutException.class,
          FallbackFunctions.TIMEOUT_FALLBACK,
          AdExecutors.DEFAULT);
    }

    // Attached to the final future, so the reported outcome includes a timeout fallback when one
    // is enabled.
    FutureReporting.reportOutcome(verifiedFuture, errorHandler, context, false);
    verifiedFuture.addListener(
      new FutureListenerRunnable(
        verifiedFuture,
        new TaggedDispatcher(this, 29),
        0),
      AdExecutors.DEFAULT);
    return verifiedFuture;
  }

  /**
   * Group 1 captures the text after the fixed prefix; for example "Received error HTTP response
   * code: 404" yields "404".
   */
  public static final Pattern HTTP_ERROR_PATTERN =
    Pattern.compile("Received error HTTP response code: (.*)");
}
