/*
 * Records details of each HTTP response into a MetricsRecorder, then hands the response to a
 * delegate handler and returns the delegate's result.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

    /**
     * A ResponseHandler that tracks metrics of each response, and then delegates to a given
     * handler.
     */
    public final class MetricsResponseHandler implements ResponseHandler  {
        public final RequestMetrics metrics;
        public final ResponseHandler delegate;
        public final MetricsRecorder recorder;

        public MetricsResponseHandler(final ResponseHandler delegate,
                                      final RequestMetrics metrics,
                                      final MetricsRecorder recorder) {
            this.delegate = delegate;
            this.metrics = metrics;
            this.recorder = recorder;
        }

        @Override
        public final Object handleResponse(HttpResponse response) throws IOException {
            // The recorder is filled and finished before the delegate runs, so an exception from
            // the delegate leaves the metrics already finalized.
            recorder.setSnapshot(metrics.snapshot());
            recorder.setStatusCode(response.getStatusLine().getStatusCode());
            Long contentLength = ResponseUtils.contentLength(response);
            // Length and type are recorded only when present; when a value is absent, its setter
            // is not called at all.
            if (contentLength != null)
                recorder.setContentLength(contentLength);
            String contentType = ResponseUtils.contentType(response);
            if (contentType != null)
                recorder.setContentType(contentType);
            recorder.finish();
            return delegate.handleResponse(response);
        }
    }
