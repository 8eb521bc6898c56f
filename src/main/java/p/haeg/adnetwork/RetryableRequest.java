/*
 * Base for retried HTTP requests. It holds the params, response type and result callback, counts
 * attempts and carries a random session id. Subclasses supply the request, response type,
 * reportability and result store. release cancels any request in flight and drops the callback,
 * which subclasses check before reporting.
 */
package p.haeg.adnetwork;

import java.util.UUID;

import unnamed.Callback;

public abstract class RetryableRequest<T> {

    public ResultCallback<T> callback;
    public Class<T> responseClass;
    public final AdDataParams sdk;
    public HttpRequest<T> pendingRequest;
    public int retryCount = 0;
    /**
     * volatile, so reads on other threads see the latest assigned id.
     */
    public volatile UUID sessionId = UUID.randomUUID();

    public RetryableRequest(AdDataParams sdk, Class<T> responseClass, ResultCallback<T> callback) {
        this.sdk = sdk;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public void incrementRetry() {
        retryCount++;
    }

    public boolean canRetry() {
        // Allows another try while fewer than three attempts are counted: 0, 1 and 2 pass, and 3
        // stops.
        return retryCount < 3;
    }

    public void releaseSdk() {
        if (sdk != null) {
            sdk.clear();
        }
    }

    public void release() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        callback = null;
    }

    public abstract HttpRequest<T> createRequest();

    public abstract Class<T> getResponseType();

    public boolean isFirstTry() {
        // True for zero or one counted attempt, so it stays true after the first increment.
        return retryCount <= 1;
    }

    public boolean hasRetried() {
        return retryCount > 0;
    }

    public abstract boolean isReportable();

    public abstract Callback<String, T> createResultStore();
}
