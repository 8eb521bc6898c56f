/*
 * One step in an asynchronous retry chain. Given an attempt's result, it passes any non-retriable
 * result straight through as an immediate future; otherwise it asks the RetryRequest to schedule
 * the next attempt after a backoff delay taken from its policy.
 */
package unnamed;

public final class RetryBackoffFunction implements AsyncTransform {
    public final RetryRequest retryRequest;
    public final int attempt;
    public final long currentBackoffMs;
    public final String failureMessage;

    public RetryBackoffFunction(RetryRequest retryRequest, int attempt, long currentBackoffMs, String failureMessage) {
        this.retryRequest = retryRequest;
        this.attempt = attempt;
        this.currentBackoffMs = currentBackoffMs;
        this.failureMessage = failureMessage;
    }

    @Override
    public final Future2 applyRetry(Object obj) {
        RetryResult retryResult = (RetryResult) obj;
        if (retryResult != RetryResult.RETRIABLE_FAILURE) {
            return FutureUtil.immediate(retryResult);
        }
        RetryRequest retryRequest = this.retryRequest;
        RetryPolicy policy = (RetryPolicy) retryRequest.policy;
        long backoffMs = policy.initialBackoffMs;
        int attempt = this.attempt;
        // after the first attempt, grow the previous delay by the policy's multiplier
        if (attempt != 1) {
            double previousBackoff = this.currentBackoffMs;
            // Example: initialBackoffMs 1000 and multiplier 2.0. Attempt 1 schedules attempt 2
            // after 1000 ms; attempt 2 with currentBackoffMs 1000 schedules attempt 3 after 2000
            // ms. The cast to long drops any fractional milliseconds.
            backoffMs = (long) (policy.backoffMultiplier * previousBackoff);
        }
        // The attempt number is passed on incremented, and the failure message is carried
        // unchanged.
        return retryRequest.scheduleAttempt(attempt + 1, this.failureMessage, backoffMs);
    }
}
