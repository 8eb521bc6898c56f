/*
 * Failure handler for a fetch: it may schedule a retry on the fetcher's scheduler and always
 * returns the HTTP runtime exception failure result.
 */
package unnamed;

public final class RetryFetchFunction implements FetchFunction {
    public final RetryingFetcher fetcher;
    public final int attempt;

    public RetryFetchFunction(RetryingFetcher fetcher, int attempt) {
        this.fetcher = fetcher;
        this.attempt = attempt;
    }

    @Override // unnamed.FetchFunction
    public final Object apply(Object obj) {
        FetchRequest request = (FetchRequest) obj;
        if (this.fetcher.retryEnabled) {
            int i = this.attempt;
            // The delay doubles per attempt: base delay 100 at attempt 3 waits 100 * 8 = 800; once
            // attempt reaches maxRetries nothing is scheduled.
            if (i < this.fetcher.maxRetries) {
                RetryingFetcher retryingFetcher = this.fetcher;
                // Schedules the next attempt with exponential backoff.
                retryingFetcher.scheduler.schedule(new ScheduledTask(retryingFetcher, i, 5), ((long) this.fetcher.baseDelay) * ((long) Math.pow(2.0d, this.attempt)));
            }
        }
        return FetchResult.RESULT_FAILURE_FETCHER_HTTP_RUNTIME_EXCEPTION;
    }
}
