/*
 * Sends a list of abnormal ads to a server as one JSON POST request. createRequest builds the URL,
 * the body and a response listener, then adds a JSON content-type header. The body combines fixed
 * SDK and app fields, the serialized ads and, only when an A/B test is active, the test-group
 * fields. No result store is created and the request is marked not reportable.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import com.mibefen.unity.mediation.AHUnityMediators
import org.json.JSONArray
import unnamed.Callback

internal class AbNormalAdsRequest<T>(
    private val abnormalAds:List<AbNormalAd>
): BaseAdLoader<T>(null) {

    override fun getResponseType(): Class<T> = responseClass
    override fun createResultStore(): Callback<String, T>? = null

    override fun createRequest(): HttpRequest<T> {
        // The URL, body and listener are built at call time, so each request reads the current
        // config and A/B test state.
        val request = HttpRequest<T>(HttpMethod.POST, buildUrl(), buildRequestBody(), createResponseListener())
        request.addHeaders(hashMapOf("Content-type" to "application/json"), false)
        return request
    }

    override fun isReportable(): Boolean = false

    private fun buildRequestBody(): RequestBody {
        val bd = abnormalAds.map { it.toJSON() }
        val arr = JSONArray(bd)

        val builder = RequestBody().apply {
            val conf = AdSdkConfig2
            put("key", conf.apiKey)
            put("client_ver", conf.versionName)
            put("ua", conf.userAgent)
            put("sdk_ver", "2.34.0")
            // The class check runs first, so AHUnityMediators is only touched when that class is
            // present; without it, u_ver is put as null.
            put("u_ver",
                if (AdUtils.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators"))
                    AHUnityMediators.getUnityVersion() else null)
            put("platform", "android-sdk")
            put("i_time_limit", ServiceLocator.kernelService.getFcMaxTime().toString())
            put("bundle_id", conf.packageName)
            put("bundle_ver", conf.versionName)
            put("schema_ver", "1.1.0")

            putModelList("abnormal_ads", abnormalAds)
          }

        // Test-group fields are added only when an A/B test is active; otherwise the
        // body carries none of them.
        ServiceLocator.abTestConfig.let { auth ->
            if(auth.isTestActive()) {
                builder.put("sdkTestId", auth.getTestId())
                builder.put("sdkTestGroup", auth.getTestGroup())
                builder.put("sdkTestAgeInHours", auth.getTestAgeHours())
                builder.put("sdkTestStartTimestamp", auth.getTestStartTimestamp())
                builder.put("sdkLastTimeRequest", auth.getLastRequestTime())
            }
        }

        return builder
    }

    private fun buildUrl(): String {
        val sdk = ServiceLocator
        // The default apiUrl starts with '//' and ends with '/', so 'https:' plus it plus the
        // endpoint path forms a full URL; a configured apiUrl or endpoint must keep the same
        // shape.
        return "https:" + sdk.kernelFactory.getString("apiUrl", "//gw.sdk-gateway.example/api/") + sdk.kernelFactory.getString("abnormalEndpoint", "v2/sdkabn")
    }
}
