/*
 * Builds an HTTP request that reports a session's timing metadata and its ad list as a JSON body.
 * The URL is made from a base and a path taken from kernel settings, each with a default.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.ltv.LtvAd
import com.mibefen.sdk.engine.features.ltv.LtvMetaData

class LtvRequest<T>(private val metaData: LtvMetaData, private val ltvAds: List<LtvAd>) : AbstractHttpRequest<T>() {

    /**
     * The setting is treated as scheme-relative. For example, "https:" plus the default
     * "//gateway.example/api/" gives a full https URL.
     */
    private val baseUrl: String
        get() = "https:${ServiceLocator.kernelFactory.getString("apiUrl", "//gateway.example/api/")}"

    override fun getUrl(): String {
        val endpoint = ServiceLocator.kernelFactory.getString("ltvEndpoint", "v1/sdkltv")
        return "$baseUrl$endpoint"
    }

    public override fun getRequestBody(): RequestBody {
        // number_of_ads is taken from the same list placed under "ads", so the count and the list
        // always agree.
        val requestBody = AdDataParams(null as String?, null as AdSdk?).buildBody(
            false,
            false,
            false,
            "json",
            JsonParams().put("start_session", metaData.start_session)
                .put("end_session", metaData.end_session)
                .put("duration", metaData.duration)
                .put("threshold_time", metaData.threshold_time)
                .put("number_of_ads", ltvAds.size)
                .put("schema_ver", "1.2.1")
                .putList("ads", ltvAds)
                .build()
        )
        return requestBody
    }
}
