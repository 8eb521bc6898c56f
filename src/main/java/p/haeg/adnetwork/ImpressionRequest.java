/*
 * Builds a POST whose url joins "https:" with an api base and an endpoint name read from the
 * kernel factory, each with a built-in fallback, and sends the settings body taken from the params
 * at construction. Success passes the parsed body to the callback. Failure records an analytics
 * event with the session duration, status code and message, then reports FAILURE with a null url
 * and body. Attempt counting and cancellation come from RetryableRequest.
 */
package p.haeg.adnetwork;

import unnamed.Callback;
import unnamed.ResponseParser;

/**
 * Retryable POST request to the init endpoint.
 */
public class ImpressionRequest extends RetryableRequest<SuccessResponse> {

    public final RequestBody settings;

    public ImpressionRequest(AdDataParams sdk,
                             Class<SuccessResponse> responseClass,
                             ResultCallback<SuccessResponse> callback) {
        super(sdk, responseClass, callback);
        // The body is read once here; every createRequest call sends this same reference.
        this.settings = sdk.getRequestBody();
    }

    @Override
    public HttpRequest<SuccessResponse> createRequest() {
        // With no configured values, the url is "https:" followed by the fallback base and "init";
        // a configured base needs a leading "//" for the concatenation to form a valid url.
        String endpoint = "https:" +
                ServiceLocator.instance.getKernelFactory().getString("apiUrl", "//gw.adservice.example/api/") +
                ServiceLocator.instance.getKernelFactory().getString("initEndpoint", "init");

        HttpRequest<SuccessResponse> request = new HttpRequest<>(
                HttpMethod.POST,
                endpoint,
                settings,
                new HttpCallback<SuccessResponse>() {
                    @Override
                    public void onSuccess(String url, String status, SuccessResponse body) {
                        // release can null the callback, so each result checks it first.
                        if (callback != null) {
                            callback.onResult(ResultStatus.SUCCESS, url, body);
                        }
                    }

                    @Override
                    public void onFailure(String url, int statusCode, String errorMessage) {
                        // A new AdDataParams built from sdk and its params is sent with the event.
                        Analytics.track(
                                ErrorType.REQUEST_FAILED,
                                "Impression Failed, " +
                                        " Session duration in seconds: " +
                                        AdSdkConfig2.instance.getSessionDurationSeconds() +
                                        " Code: " +
                                        statusCode +
                                        " Message: " +
                                        errorMessage,
                                new AdDataParams(sdk, sdk.getParams()));
                        if (callback != null) {
                            callback.onResult(ResultStatus.FAILURE, null, null);
                        }
                    }
                }
        );
        return request;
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
        return new ResponseParser(13);
    }
}
