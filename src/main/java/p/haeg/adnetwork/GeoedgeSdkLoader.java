/*
 * Fetches a JavaScript SDK file with an HTTP GET, at the path sdk/v1/sdk.min.js under the base URL
 * from AdSdkConfig2.getConfigUrl. The result is forwarded to the load callback. On success the
 * callback gets the response body and entity. On failure it first logs a config failure under the
 * wrapper tag, then gets a text holding the error code and message. The loader marks itself
 * reportable and supplies no result store.
 */
package p.haeg.adnetwork;

import unnamed.Callback;

public class GeoedgeSdkLoader extends BaseAdLoader<Object> {

    public GeoedgeSdkLoader(AdDataParams loadParams, Class<Object> responseType, ResultCallback<Object> loadCallback) {
        super(loadParams, responseType, loadCallback);
    }

    @Override
    public boolean isReportable() {
        return true;
    }

    @Override
    public HttpRequest<Object> createRequest() {
        return new HttpRequest<>(HttpMethod.GET, AdSdkConfig2.instance.getConfigUrl("//rumcdn.adquality.example/") + "sdk/v1/sdk.min.js",
                new HttpCallback<Object>() {
                    @Override
                    public void onFailure(String url, int errorCode, String exceptionMessage) {
                        // The failure is logged even when there is no load callback.
                        logConfigFailure("Wrapper", "ge_sdk_w_exist", errorCode, exceptionMessage);
                        // A missing callback drops the result silently in both branches.
                        if (getLoadCallback() != null)
                            getLoadCallback().onResult(ResultStatus.FAILURE, "\nError Code: " + errorCode + ", message: " + exceptionMessage, null);
                    }

                    @Override
                    public void onSuccess(String response, String message, Object entity) {
                        if (getLoadCallback() != null)
                            getLoadCallback().onResult(ResultStatus.SUCCESS, response, entity);
                    }
                });
    }

    @Override
    public Callback<String, Object> createResultStore() {
        // With no result store, the response is handed only to the load callback and nothing here
        // stores it.
        return null;
    }

    @Override
    public Class<Object> getResponseType() {
        return null;
    }
}
