/*
 * Posts a report whose body is built from the block, sample and HTML-request flags, then passes
 * the outcome to the callback. A 413 response becomes a rate-limited debug error report that
 * copies the ad details from the SDK parameters. Other failures are tracked with the flags, the
 * session duration, the status code and the message. The callback gets SUCCESS with the response,
 * or FAILURE with nulls after any failure.
 */
package p.haeg.adnetwork;

import unnamed.Callback;
import unnamed.CallbackFactory;

public class ReportRequest extends RetryableRequest<SuccessResponse> {
    public final boolean block;
    public final boolean sample;
    public final boolean htmlRequest;

    public ReportRequest(boolean block, boolean sample, boolean htmlRequest, AdDataParams sdk, Class<SuccessResponse> responseType, ResultCallback<SuccessResponse> callback) {
        super(sdk, responseType, callback);
        this.block = block;
        this.sample = sample;
        this.htmlRequest = htmlRequest;
    }


    /**
     * Does nothing when debug events are over their rate limit. Without SDK parameters, the event
     * is sent with no ad details.
     */
    public final void reportTooLarge() {
        if (!Analytics.isRateAllowed(ErrorType.DEBUG)) {
            return;
        }
        AdDataParams data = new AdDataParams("", null);
        data.setEventName("entity_too_large");
        data.setDescription("entity_too_large");
        data.setErrorType(ErrorType.DEBUG);
        if (sdk != null) {
            data.setAdFormat(sdk.adFormat);
            data.setAdNetwork(sdk.getAdNetwork());
            data.setAdType(sdk.getAdType());
            data.setPlacement(sdk.getPlacement());
            data.setAdUnitId(sdk.getAdUnitId());
            data.setMediationSdk(sdk.getMediationSdk());
        }
        ErrorRequest errorRequest = new ErrorRequest(data, SuccessResponse.class, ReportRequest::onReportComplete);
        RequestManager.getInstance().executeSafely(errorRequest);
    }


    @Override
    public Class<SuccessResponse> getResponseType() {
        return SuccessResponse.class;
    }

    @Override
    public HttpRequest<SuccessResponse> createRequest() {
        // The scheme is joined to a protocol-relative base URL and an endpoint name, both read
        // from the kernel factory with built-in defaults.
        String url = "https:" + ServiceLocator.instance.getKernelFactory().getString("apiUrl", "//gw.reports.example/api/") +
                ServiceLocator.instance.getKernelFactory().getString("reportEndpoint", "report");
        return new HttpRequest<>(
                HttpMethod.POST,
                url,
                BlockAction.createBody(block, sample, htmlRequest),
                new HttpCallback<SuccessResponse>() {
                    @Override
                    public void onSuccess(String endpoint, String requestId, SuccessResponse response) {
                        if (callback != null) {
                            callback.onResult(ResultStatus.SUCCESS, endpoint, response);
                        }
                    }

                    @Override
                    public void onFailure(String endpoint, int statusCode, String errorMessage) {
                        // A 413 is not also passed to Analytics.track, but the callback still
                        // receives FAILURE afterwards.
                        if (statusCode == 413) {
                            reportTooLarge();
                        } else {
                            Analytics.track(ErrorType.REQUEST_FAILED, "Report Failed, Is Sample: " + sample + " Is Block: " + block + " is Html Request: " + htmlRequest + " Session duration in seconds: " + AdSdkConfig2.instance.getSessionDuration() + " Code: " + statusCode + " Message: " + errorMessage, new AdDataParams(sdk, sdk.getExtras()));
                        }
                        if (callback != null) {
                            callback.onResult(ResultStatus.FAILURE, null, null);
                        }
                    }
                }
        );
    }


    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Callback<String, SuccessResponse> createResultStore() {
        return new CallbackFactory(13);
    }

    public static void onReportComplete(ResultStatus status, String requestId, SuccessResponse response) {
    }
}
