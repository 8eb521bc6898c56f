/*
 * Wraps an HTTP callback so that each outcome is recorded in a metric builder before the wrapped
 * delegate sees it. The four public fields must be set before either callback runs, because they
 * are stored as Object and cast when used.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

/**
 * Records network metrics for a call and forwards the result to the wrapped callback.
 */
public final class PerfCallback implements Callback4 {

    public Object delegate;
    public Object metrics;
    public long requestStartUs;
    public Object timer;

    @Override
    public void onFailure(Call2 call, IOException e) {
        // On failure, the URL and method are copied from the request when present. Then the start
        // time is set and the failure is logged with the timer, all before the delegate is
        // notified.
        MetricBuilder metrics = (MetricBuilder) this.metrics;
        Request originalRequest = call.request();
        if (originalRequest != null) {
            HttpUrl url = originalRequest.url();
            if (url != null) {
                metrics.setUrl(url.toUrl().toString());
            }
            if (originalRequest.method() != null) {
                metrics.setHttpMethod(originalRequest.method());
            }
        }
        metrics.setRequestStartTimeMicros(requestStartUs);
        NetworkMetrics.logFailure((ElapsedTimestamp) timer, metrics, metrics);
        ((Callback4) delegate).onFailure(call, e);
    }

    @Override
    public void onResponse(Call2 call, Response2 response) {
        // Elapsed time is read before the delegate is called, so the delegate's own work is not
        // included in the recorded duration.
        long elapsedMicros = ((ElapsedTimestamp) timer).elapsedMicrosSinceNow();
        FirebasePerfOkHttpClient.a(response, (MetricBuilder) metrics, requestStartUs,
                elapsedMicros);
        ((Callback4) delegate).onResponse(call, response);
    }
}
