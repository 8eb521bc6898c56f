/*
 * Sends a POST report for one report id and hands the result to the inherited callback as success
 * or failure. The URL and endpoint come from kernel-factory string settings, with built-in
 * defaults. createRequest builds the HTTP request, and getResponseType and createResultStore
 * supply the response class and the result store.
 */
package p.haeg.adnetwork;

import unnamed.Callback;
import unnamed.ResponseParser;

public class AdReportRequest extends RetryableRequest<SuccessResponse> {

    private final long reportId;

    public AdReportRequest(long reportId, AdDataParams params) {
        // The third constructor argument is passed as null; the response class is given both here
        // and by getResponseType.
        super(params, SuccessResponse.class, null);
        this.reportId = reportId;
    }

    @Override
    public boolean isReportable() {
        // Returning false keeps this request out of reporting, so the report call is not itself
        // reported.
        return false;
    }

    @Override
    public HttpRequest<SuccessResponse> createRequest() {
        // The URL is "https:" followed by the scheme-relative apiUrl setting and then the
        // reportEndpoint setting; each falls back to its default when unset.
        return new HttpRequest<>(
                HttpMethod.POST,
                "https:"
                        + ServiceLocator.getInstance().getKernelFactory().getString("apiUrl", "//gw.adreports.example/api/")
                        + ServiceLocator.getInstance().getKernelFactory().getString("reportEndpoint", "report"),
                ReportPayload.create(reportId),
                new HttpCallback<SuccessResponse>() {
                    @Override
                    public void onSuccess(String eTag, String cdnUrl, SuccessResponse body) {
                        if (callback != null) {
                            callback.onResult(ResultStatus.SUCCESS, eTag, body);
                        }
                    }

                    @Override
                    public void onFailure(String reason, int responseCode, String eTag) {
                        if (callback != null) {
                            // On failure the reason, response code and eTag are dropped, and the
                            // callback gets only FAILURE with null eTag and body.
                            callback.onResult(ResultStatus.FAILURE, null, null);
                        }
                    }
                }
        );
    }

    @Override
    public Class<SuccessResponse> getResponseType() {
        return SuccessResponse.class;
    }

    @Override
    public Callback<String, SuccessResponse> createResultStore() {
        return new ResponseParser(13);
    }
}
