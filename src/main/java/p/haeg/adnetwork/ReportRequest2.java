/*
 * Sends a high CPM incident as a POST to a url built from remote config, with defaults when the
 * keys are absent, and a body made from the incident info. The HTTP callback passes failure and
 * success on to the inherited callback as FAILURE or SUCCESS, and does nothing while that callback
 * is null. release drops the incident info after the base state, and isReportable always returns
 * false.
 */
package p.haeg.adnetwork;

import unnamed.Callback;
import unnamed.ResponseParser;

/**
 * ReportRequest2 sends a high CPM incident report to the configured report endpoint.
 */
public class ReportRequest2 extends RetryableRequest<SuccessResponse> {
    /**
     * Incident info that becomes the request body; null after release.
     */
    public RevenueTracker.HighCpmIncidentInfo callback2;

    /**
     * Constructs a new ReportRequest2.
     *
     * @param params2 The incident info to report.
     * @param params  The ad data parameters.
     */
    public ReportRequest2(RevenueTracker.HighCpmIncidentInfo params2,
                          AdDataParams params) {
        super(params, SuccessResponse.class, null);
        this.callback2 = params2;
    }

    @Override
    public HttpRequest<SuccessResponse> createRequest() {
        var locator = ServiceLocator.INSTANCE;
        return new HttpRequest<>(HttpMethod.POST,
                "https:" + locator.getRemoteConfig().getString("apiUrl", "//api.reports.example/api/")
                        + locator.getRemoteConfig().getString("reportEndpoint", "report"),
                BlockAction.toRequestBody(callback2), new HttpCallback<SuccessResponse>() {

            @Override
            public void onFailure(String url, int responseCode, String error) {
                // The callback is read when the response arrives, not when the request is built.
                var callback = ReportRequest2.this.callback;
                if (callback != null) {
                    // A failure carries no raw response and no parsed object.
                    callback.onResult(ResultStatus.FAILURE, null, null);
                }
            }

            @Override
            public void onSuccess(String url, String rawResponse, SuccessResponse response) {
                var callback = ReportRequest2.this.callback;
                if (callback != null) {
                    callback.onResult(ResultStatus.SUCCESS, rawResponse, response);
                }
            }
        });
    }

    @Override
    public Class<SuccessResponse> getResponseType() {
        return SuccessResponse.class;
    }

    @Override
    public Callback<String, SuccessResponse> createResultStore() {
        return new ResponseParser<>(SuccessResponse.class);
    }

    @Override
    public void release() {
        super.release();
        this.callback2 = null;
    }

    @Override
    public boolean isReportable() {
        return false;
    }
}
