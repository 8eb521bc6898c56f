/*
 * Declares four ApiDescriptor constants, each pairing a service name with its own new ApiClientKey
 * and a ClientBuilder made from a different int (2, 3, 5 and 6). The static initializer creates
 * all four once, in a fixed order, before any ApiClient exists. The class adds no behaviour of its
 * own and passes every constructor argument straight to ApiBase.
 */
package unnamed;

import android.content.Context;

public final class ApiClient extends ApiBase implements ServiceClient {
    public static final ApiDescriptor clientNotificationApi;
    public static final ApiDescriptor clientTelemetryApi;
    public static final ApiDescriptor ossLicensesApi;
    public static final ApiDescriptor cloudMessagingApi;

    static {
        // Each descriptor gets a separate key object, so no two descriptors share a key instance.
        ApiClientKey clientKey = new ApiClientKey();
        ClientBuilder clientBuilder = new ClientBuilder(2);
        clientNotificationApi = new ApiDescriptor("ClientNotification.API", clientBuilder, clientKey);
        ApiClientKey clientKey2 = new ApiClientKey();
        ClientBuilder clientBuilder2 = new ClientBuilder(3);
        clientTelemetryApi = new ApiDescriptor("ClientTelemetry.API", clientBuilder2, clientKey2);
        ApiClientKey clientKey3 = new ApiClientKey();
        ClientBuilder clientBuilder3 = new ClientBuilder(5);
        ossLicensesApi = new ApiDescriptor("OssLicensesService.API", clientBuilder3, clientKey3);
        ApiClientKey clientKey4 = new ApiClientKey();
        ClientBuilder clientBuilder4 = new ClientBuilder(6);
        cloudMessagingApi = new ApiDescriptor("CloudMessaging.API", clientBuilder4, clientKey4);
    }

    public ApiClient(Context context, ApiDescriptor api, ApiOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }
}
