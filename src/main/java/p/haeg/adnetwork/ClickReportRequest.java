/*
 * Retryable POST request that sends one click-threshold item, serialized by
 * ClickThresholdSerializer, to a URL built from remote config values. The outcome goes to the
 * inherited result listener: success passes SUCCESS with the request id and response, and failure
 * passes FAILURE with null values. It is marked as not reportable.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import unnamed.Callback;
import unnamed.SwitchingParser;

public class ClickReportRequest extends RetryableRequest<SuccessResponse> {

    public final ClickThresholdData.ClickThresholdItem thresholdItem;

    public ClickReportRequest(ClickThresholdData.ClickThresholdItem params, AdDataParams adParams) {
        super(adParams, SuccessResponse.class, null);
        this.thresholdItem = params;
    }

    @Override
    public HttpRequest<SuccessResponse> createRequest() {
        // Every call builds a new HttpRequest and serializes the item again, with the callback
        // bound to this request's listener field.
        return new HttpRequest<>(HttpMethod.POST, getServerUrl(), ClickThresholdSerializer.serialize(thresholdItem), new HttpCallback<SuccessResponse>() {
            @Override
            public void onSuccess(String requestId, String url, SuccessResponse response) {
                // The listener is read into a local once, so the null check and the call use the
                // same value even if the field changes in between.
                ResultListener<SuccessResponse> listener = ClickReportRequest.this.resultListener;
                if (listener != null) {
                    listener.onResult(ResultStatus.SUCCESS, requestId, response);
                }
            }

            @Override
            public void onFailure(String requestId, int errorCode, String errorMessage) {
                ResultListener<SuccessResponse> listener = ClickReportRequest.this.resultListener;
                if (listener != null) {
                    // The error code and message are not passed on; a listener sees only FAILURE.
                    listener.onResult(ResultStatus.FAILURE, null, null);
                }
            }
        });
    }

    @Override
    public Class<SuccessResponse> getResponseType() {
        return SuccessResponse.class;
    }


    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Callback<String, SuccessResponse> createResultStore() {
        return new SwitchingParser(13);
    }

    /**
     * Joins "https:", the configured base and the configured endpoint with nothing in between, so
     * the base must start with "//" and end with "/" as its default does.
     */
    private String getServerUrl() {
        ServiceLocator locator;
        return "https:" + (locator = ServiceLocator.INSTANCE).getKernelFactory().getString("apiUrl", "//gw.example/api/") +
                locator.getKernelFactory().getString("reportEndpoint", "report");
    }

}
