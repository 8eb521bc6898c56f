package p.haeg.adnetwork;

import unnamed.Callback;
import unnamed.BoundedCache;

public class EventReportRequest extends RetryableRequest<SuccessResponse> {
    public EventReportRequest(AdDataParams adDataParams, Class<SuccessResponse> tClass, ResultCallback<SuccessResponse> callback) {
        super(adDataParams, tClass, callback);
    }

    @Override
    public HttpRequest<SuccessResponse> a() {
        return new HttpRequest<>(
                HttpMethod.POST,
                "https:" +
                ServiceLocator.instance.f().a("apiUrl", "//gw.adquality.example/api/") +
                ServiceLocator.instance.f().a("evEndpoint", "event")
                , BlockAction.l(),
                new HttpCallback<SuccessResponse>() {
                    @Override
                    public void a(String url, String result, SuccessResponse response) {
                        if (callback != null) {
                            callback.a(ResultStatus.SUCCESS, url, response);
                        }
                    }

                    @Override
                    public void a(String url, int errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.a(ResultStatus.FAILURE,null, null);
                        }
                    }

                });
    }


    @Override
    public Class<SuccessResponse> b() {
        return SuccessResponse.class;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public Callback<String, SuccessResponse> c() {
        return new BoundedCache(13);
    }
}
