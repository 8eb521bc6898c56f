/*
 * Sends retryable HTTP requests and keeps those that cannot go yet, or that failed in a retriable
 * way, in a shared map keyed by session id. A request is deferred while SDK initialization has not
 * succeeded unless it is reportable. Otherwise it runs at once or on the background scheduler, and
 * its response handler calls the request's listener and then either releases the request or queues
 * it again. A retry task, scheduled every minute, reschedules each pending request that can retry
 * and be sent, but only while the app process is in the foreground. All access to the map goes
 * through the shared lock.
 */
package p.haeg.adnetwork;

import android.util.Pair;

import com.mibefen.sdk.engine.MibeFen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import unnamed.ResultCallback;

public class RequestManager {

    public static RequestManager instance;
    public static final Object lock = new Object();
    public static final Map<UUID, RetryableRequest<?>> pendingRequests = new HashMap<>();
    /**
     * One task object serves both the periodic schedule and the immediate pass from
     * cancelAllRequests.
     */
    public final RetryTask retryTask = new RetryTask(this::retryPendingRequests);

    public RequestManager() {
        schedulePeriodicRetry();
    }

    private void retryPendingRequests() {
        Map<UUID, RetryableRequest<?>> hashMap = new HashMap<>();
        synchronized (lock) {
            Map<UUID, RetryableRequest<?>> map = pendingRequests;
            if (map.isEmpty()) {
                return;
            }
            // The map is copied under the lock and walked outside it, so scheduling does not hold
            // the lock and later changes do not affect this pass.
            hashMap = new HashMap<>(map);
        }
        if (AdUtils.isProcessForeground(MibeFen.getContext(), AdSdkConfig2.INSTANCE.getPackageName())) {
            // Stagger the retries 250 ms apart
            int i = 0;
            for (Map.Entry<UUID, RetryableRequest<?>> entry : hashMap.entrySet()) {
                if (entry.getValue().canRetry() && canSend(entry.getValue())) {
                    // Example: three eligible entries are scheduled at 500, 750 and 1000 ms, and a
                    // skipped entry does not advance the offset; false is passed as the flag, so
                    // the response handler finishes and releases the request on a final outcome.
                    scheduleRequest(entry.getValue(), i + 500, TimeUnit.MILLISECONDS, false);
                    i += 250;
                }
            }
        }
    }

    public void cancelAllRequests() {
        synchronized (lock) {
            Iterator<Map.Entry<UUID, RetryableRequest<?>>> it = pendingRequests.entrySet().iterator();
            while (it.hasNext()) {
                // releaseSdk is called on each pending request, but the requests stay in the map.
                it.next().getValue().releaseSdk();
            }
        }
        // The retry task is then scheduled once with no delay.
        TaskExecutor.getInstance().getScheduler().schedule(this.retryTask, result -> {
        }, 0L, TimeUnit.MILLISECONDS, false, TaskPriority.BACKGROUND);
    }

    public final <T> boolean deferIfNotReady(RetryableRequest<T> retryableRequest) {
        // Returns true when the caller must stop because the request was queued for retry instead
        // of sent.
        if (!canSend(retryableRequest)) {
            trackForRetry(retryableRequest);
            return true;
        }
        return false;
    }

    public final <T> boolean canSend(RetryableRequest<T> retryableRequest) {
        // Before initialization succeeds, only reportable requests may go.
        if (SdkSettings.INSTANCE.getInitializationState() == InitState.InitializationSucceeded.INSTANCE) {
            return true;
        }
        return retryableRequest.isReportable();
    }

    public final void schedulePeriodicRetry() {
        TaskScheduler scheduler = TaskExecutor.getInstance().getScheduler();
        RetryTask task = this.retryTask;
        // Scheduled once at construction, with a one-minute interval at background priority.
        scheduler.schedule(task, result -> {
        }, 1L, TimeUnit.MINUTES, true, TaskPriority.BACKGROUND);
    }

    public static RequestManager getInstance() {
        // Double-checked creation: the second read inside the class lock stops two threads from
        // both constructing a manager and so from both scheduling a periodic retry.
        RequestManager requestManager = instance;
        if (requestManager == null) {
            synchronized (RequestManager.class) {
                requestManager = instance;
                if (requestManager == null) {
                    requestManager = new RequestManager();
                    instance = requestManager;
                }
            }
        }
        return requestManager;
    }

    public final <T> void trackForRetry(RetryableRequest<T> retryableRequest) {
        synchronized (lock) {
            // Only a request on its first try is stored; the same session id replaces the earlier
            // entry.
            if (retryableRequest.isFirstTry()) {
                pendingRequests.put(retryableRequest.getSessionId(), retryableRequest);
            }
        }
    }

    public final void removePending(UUID uuid) {
        // A null id is ignored, a known id is released before its removal, and an unknown id does
        // nothing.
        if (uuid != null) {
            synchronized (lock) {
                Map<UUID, RetryableRequest<?>> map = pendingRequests;
                if (map.containsKey(uuid)) {
                    map.get(uuid).release();
                    map.remove(uuid);
                }
            }
        }
    }

    public <T> void execute(RetryableRequest<T> retryableRequest) {
        // execute hands the job to TaskScheduler.runNow, while executeSafely below submits it at
        // background priority and catches exceptions raised while building or submitting it.
        if (deferIfNotReady(retryableRequest)) {
            return;
        }
        Pair<RequestJob<T>, ResultCallback<ParsedResponse<T>>> createResponsePair = createResponsePair(retryableRequest);
        TaskScheduler.runNow(createResponsePair.first, createResponsePair.second);
    }

    public <T> void scheduleRequest(RetryableRequest<T> retryableRequest, long j, TimeUnit timeUnit, boolean z) {
        HttpRequest<T> createRequest = retryableRequest.createRequest();
        TaskExecutor.getInstance().getScheduler().schedule(new RequestJob<>(createRequest, retryableRequest.getResponseType(), retryableRequest.createResultStore()), parsedResponse -> handleScheduledResponse(retryableRequest, createRequest, z, parsedResponse), j, timeUnit, z, TaskPriority.BACKGROUND);
    }

    public <T> void executeSafely(RetryableRequest<T> retryableRequest) {
        if (deferIfNotReady(retryableRequest)) {
            return;
        }
        try {
            Pair<RequestJob<T>, ResultCallback<ParsedResponse<T>>> createResponsePair = createResponsePair(retryableRequest);
            TaskExecutor.getInstance().getScheduler().submit(createResponsePair.first, createResponsePair.second, TaskPriority.BACKGROUND);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            ErrorReporter.INSTANCE.reportException(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null);
        }
    }

    private <T> void handleResponse(RetryableRequest<T> retryableRequest, HttpRequest<T> httpRequest, ParsedResponse<T> parsedResponse) {
        // A missing response counts as a retry and is queued again; the listener sees code 10000.
        if (parsedResponse == null) {
            retryableRequest.incrementRetry();
            trackForRetry(retryableRequest);
            httpRequest.getListener().onFailure(httpRequest.getRequestKey(), 10000, "From some reason no Http Response");
        } else if (parsedResponse.isSuccess()) {
            httpRequest.getListener().onSuccess(parsedResponse.getBody(), httpRequest.getRequestKey(), parsedResponse.getParsed());
            httpRequest.finish();
            retryableRequest.release();
        } else {
            httpRequest.getListener().onFailure(httpRequest.getRequestKey(), parsedResponse.getStatusCode(), parsedResponse.getBody());
            // Non-error failures are retried while retries remain; an error status or exhausted
            // retries finish and release the request. This handler never removes the entry from
            // the pending map.
            if (!parsedResponse.isErrorStatus() && retryableRequest.canRetry()) {
                retryableRequest.incrementRetry();
                trackForRetry(retryableRequest);
            } else {
                httpRequest.finish();
                retryableRequest.release();
            }
        }
    }

    public final <T> Pair<RequestJob<T>, ResultCallback<ParsedResponse<T>>> createResponsePair(RetryableRequest<T> retryableRequest) {
        HttpRequest<T> createRequest = retryableRequest.createRequest();
        RequestJob<T> requestJob = new RequestJob<>(createRequest, retryableRequest.getResponseType(), retryableRequest.createResultStore());
        // Job and callback share one HttpRequest, so the callback reports on and finishes the
        // request that actually ran.
        ResultCallback<ParsedResponse<T>> callback = parsedResponse -> handleResponse(retryableRequest, createRequest, parsedResponse);
        return new Pair<>(requestJob, callback);
    }

    private <T> void handleScheduledResponse(RetryableRequest<T> retryableRequest, HttpRequest<T> httpRequest, boolean z, ParsedResponse<T> parsedResponse) {
        // z is the flag the job was scheduled with; when it is true, the request is never finished
        // or released here.
        if (parsedResponse == null) {
            retryableRequest.incrementRetry();
            if (!retryableRequest.canRetry()) {
                // Once retries run out, the entry leaves the pending map, so the periodic pass
                // stops picking it up.
                removePending(retryableRequest.getSessionId());
            }
            httpRequest.getListener().onFailure(httpRequest.getRequestKey(), 10000, "From some reason no Http Response");
            if (!z) {
                httpRequest.finish();
                retryableRequest.release();
                return;
            }
            return;
        }
        if (!parsedResponse.isSuccess()) {
            httpRequest.getListener().onFailure(httpRequest.getRequestKey(), parsedResponse.getStatusCode(), parsedResponse.getBody());
            // An error status or exhausted retries end the request: it is released unless z is
            // set, and it is always removed from the pending map.
            if (parsedResponse.isErrorStatus() || !retryableRequest.canRetry()) {
                if (!z) {
                    httpRequest.finish();
                    retryableRequest.release();
                }
                removePending(retryableRequest.getSessionId());
                return;
            }
            retryableRequest.incrementRetry();
            trackForRetry(retryableRequest);
            return;
        }
        // On success the pending entry is removed before the listener is called.
        removePending(retryableRequest.getSessionId());
        httpRequest.getListener().onSuccess(parsedResponse.getBody(), httpRequest.getRequestKey(), parsedResponse.getParsed());
        if (z) {
            return;
        }
        httpRequest.finish();
        retryableRequest.release();
    }
}
