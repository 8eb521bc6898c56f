package p.haeg.adnetwork

import com.mibefen.sdk.engine.features.abnormalads.AbNormalAd
import com.mibefen.unity.mediation.AHUnityMediators
import org.json.JSONArray
import unnamed.br1

/**
 * Posts the collected abnormal-ad reports; no result is stored and the request itself is not
 * reportable.
 */
internal class AbNormalAdsRequest<T>(
    private val abnormalAds:List<AbNormalAd>
): BaseAdLoader<T>(null) {

    override val responseType: Class<T>
        get() = responseClass
    override val resultStore: br1<String, T>?
        get() = null

    override fun createRequest(): WeHttp<T> {
        val request = WeHttp<T>(HttpMethod.POST, buildUrl(), buildRequestBody(), requestListener())
        request.addHeaders(hashMapOf("Content-type" to "application/json"), false)
        return request
    }

    override fun isReportable(): Boolean = false

    private fun buildRequestBody(): RequestBody {
        // Each ad is turned into JSON here, yet the body below adds the list itself via putList,
        // so this array is never sent.
        val bd = abnormalAds.map { it.toJSON() }
        val arr = JSONArray(bd)

        val builder = RequestBody(isJson = true).apply {
            val conf = AppInfo
            put("key", conf.apiKey())
            put("client_ver", conf.appVersion())
            put("ua", conf.userAgent())
            put("sdk_ver", "2.34.0")
            // Stays null when the Unity mediation class is absent, so the Unity call is made only
            // when the class can be loaded.
            put("u_ver",
                if (isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators"))
                    AHUnityMediators.getUnityVersion() else null)
            put("platform", "android-sdk")
            // The limit is sent as a string, not as a number.
            put("i_time_limit", SessionConfig.timeLimit().toString())
            put("bundle_id", conf.bundleId())
            put("bundle_ver", conf.appVersion())
            put("schema_ver", "1.1.0")

            putList("abnormal_ads", abnormalAds)
          }

        // Test-group fields are added only when the service exists and is active; otherwise the
        // body carries none of them.
        SdkCore.yService?.let { auth ->
            if(auth.isActive()) {
                builder.put("sdkTestId", auth.testId())
                builder.put("sdkTestGroup", auth.testGroup())
                builder.put("sdkTestAgeInHours", auth.ageInHours())
                builder.put("sdkTestStartTimestamp", auth.startTimestamp())
                builder.put("sdkLastTimeRequest", auth.lastRequestTime())
            }
        }

        return builder
    }

    /**
     * The scheme is fixed to https, and the host and path come from config with built-in defaults,
     * so a configured apiUrl must start with "//".
     */
    private fun buildUrl(): String {
        val sdk = SdkCore
        return "https:" + sdk.kernelFactory.getString("apiUrl", "//gw.sdk-gateway.example/api/") + sdk.kernelFactory.getString("abnormalEndpoint", "v2/sdkabn")
    }
}
