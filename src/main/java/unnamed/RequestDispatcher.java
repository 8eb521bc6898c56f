/*
 * Starts ad loads for unit ids and routes each outcome to a completion handler. request either
 * runs a RetryRequest using the caller's backoff config or submits a LoadTask to the scheduler. It
 * then attaches a CompletionRunnable, executed on requestQueue, that passes the result to an
 * AdResponse2. The AdResponse2 holds the error reporter, the load listener and an optional event
 * builder.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class RequestDispatcher {
   public final Context context;
   public final ResponseCache cache;
   public final RequestPolicy policy;
   public final RequestStore store;
   public final TaskScheduler scheduler;
   public final DelegatingExecutorService requestQueue;
   public final RequestLogger logger;

   public RequestDispatcher(Context context, DelegatingExecutorService requestQueue, TaskScheduler scheduler, RequestStore store, ResponseCache cache, RequestPolicy policy, RequestLogger logger) {
      this.context = context;
      this.requestQueue = requestQueue;
      this.scheduler = scheduler;
      this.store = store;
      this.cache = cache;
      this.policy = policy;
      this.logger = logger;
   }

   /**
    * Each id gets its own independent request, with no reporter or listener. The unchecked cast
    * means a non-String element throws ClassCastException at that point in the loop.
    */
   public final void requestAll(List unitIds, RequestOptions callOptions) {
      for (String unitId : (List<String>) unitIds) {
         this.request(unitId, callOptions, null, null);
      }

   }

   public final void request(String unitId, RequestOptions callOptions, ErrorReporter errorReporter, AdLoadListener adLoadListener) {
      EventInfoBuilderContract builder = null;
      // An event builder is created and started only when both the policy and the logging flag are
      // on. Otherwise AdResponse2 receives null.
      if (RequestPolicy.isEnabled()) {
         if ((Boolean) FlagRegistry.eventLoggingFlag.getValue()) {
            builder = EventInfoBuilderContract.create(this.context, 14);
            builder.start();
         }
      }

      ListenableTask future;
      if (callOptions != null) {
         // The options' config must be a BackoffConfig, or the cast throws before any load starts.
         BackoffConfig backoffConfig = (BackoffConfig)callOptions.config;
         RetryRequest retryRequest = new RetryRequest(
                 backoffConfig, this.store, this.scheduler, this.cache, this.logger, 15);
         future = retryRequest.load(unitId);
      } else {
         LoadTask loadTask = new LoadTask(this, unitId, 11);
         future = this.scheduler.submit(loadTask);
      }

      AdResponse2 response = new AdResponse2(11,
              this, builder, errorReporter, adLoadListener, false);
      // Attaching the listener after the task has already started still works, because completion
      // is delivered whenever the listener is added.
      future.addListener(new CompletionRunnable(future, response, 0), this.requestQueue);
   }
}
