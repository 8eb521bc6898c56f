/*
 * Sends one error event to the reporting API as a POST and hands the outcome to an optional
 * callback. createRequest builds the URL from two configurable strings, attaches the body from
 * createBody and maps the HTTP callback onto ResultStatus values. The response type and the
 * createResultStore parser both use SuccessResponse, and isReportable always returns true.
 */
package p.haeg.adnetwork;

import unnamed.Callback;

public class EventReportRequest extends RetryableRequest<SuccessResponse> {
    public EventReportRequest(AdDataParams adDataParams, Class<SuccessResponse> tClass, ResultCallback<SuccessResponse> callback) {
        super(adDataParams, tClass, callback);
    }

    @Override
    public HttpRequest<SuccessResponse> createRequest() {
        // The URL is the literal scheme, then apiUrl, then evEndpoint, each read from the kernel
        // factory with a default. apiUrl must begin with // and end with /, as its default does,
        // so the three parts join into one https URL.
        return new HttpRequest<>(
                HttpMethod.POST,
                "https:" +
                ServiceLocator.instance.getKernelFactory().getString("apiUrl", "//gw.adquality.example/api/") +
                ServiceLocator.instance.getKernelFactory().getString("evEndpoint", "event")
                , createBody(),
                new HttpCallback<SuccessResponse>() {
                    @Override
                    public void onSuccess(String url, String result, SuccessResponse response) {
                        // With a null callback the request still runs but its result is dropped.
                        if (callback != null) {
                            callback.onResult(ResultStatus.SUCCESS, url, response);
                        }
                    }

                    @Override
                    public void onFailure(String url, int errorCode, String errorMessage) {
                        // Only the status reaches the caller: the URL, error code and message are
                        // all discarded.
                        if (callback != null) {
                            callback.onResult(ResultStatus.FAILURE,null, null);
                        }
                    }

                });
    }


    /**
     * The event (name, type, message, stack trace, ad unit and network) with the app and SDK it
     * comes from.
     */
    private RequestBody createBody() {
        AdDataParams event = sdk;
        // Client key, SDK version, platform label and package name come from the global config;
        // the rest come from the event, with its type and network written through putEnum.
        return new RequestBody(true, false)
                .putString("key", AdSdkConfig2.INSTANCE.getClientKey())
                .putString("sdk_ver", AdSdkConfig2.sdkVersion)
                .putString("platform", "android-sdk")
                .putString("bundle_id", AdSdkConfig2.INSTANCE.getPackageName())
                .putString("name", event.name)
                .putEnum("type", event.errorType)
                .putString("message", event.message)
                .putString("stack_trace", event.stackTrace)
                .putString("ad_unit_id", event.adUnitId)
                .putEnum("ad_sdk", event.adSdk);
    }

    @Override
    public Class<SuccessResponse> getResponseType() {
        return SuccessResponse.class;
    }

    @Override
    public boolean isReportable() {
        // Always true, so every instance of this request counts as reportable.
        return true;
    }

    @Override
    public Callback<String, SuccessResponse> createResultStore() {
        // Parses the raw response string into a SuccessResponse through its static factory.
        return SuccessResponse::fromJsonString;
    }
}
