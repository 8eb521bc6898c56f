/*
 * Reports the SDK's integration state to the event endpoint. createRequest builds a POST whose
 * body createBody assembles from the ad network registry at that moment. The report carries the
 * type PIMP, the SDK version and one JSON object per registered network. Both outcomes go to
 * loadCallback from the base loader, and onSuccess hands rawResponse on as the message.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.configuration.model.AdapterStatus
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Callback

/**
 * The PIMP event: the SDK's integration state (each registered ad network with its adapter version
 * and whether that version is supported), posted to the event endpoint. The apiUrl default is a
 * placeholder host.
 */
internal class PimpConfigRequest : BaseAdLoader<Any>(AdDataParams("", null)) {

    private fun createBody(): RequestBody {
        val adNetworks = JSONArray()
        // isAdapterLoaded is true only for the COMPLETE status; every other status reports false.
        AdNetworkRegistry.getAdapters().forEach { (adSdk, info) ->
            adNetworks.put(
                JSONObject()
                    .put("id", adSdk.id)
                    .put("name", adSdk.lowerCaseName)
                    .put("adapterVersion", info.adapterVersion)
                    .put("isAdapterLoaded", info.adapterStatus == AdapterStatus.COMPLETE)
            )
        }
        return RequestBody()
            .putEnum("type", ErrorType.PIMP)
            .putString("sdkVersion", AdSdkConfig2.sdkVersion)
            .putJsonArray("adNetworks", adNetworks)
    }

    override fun createRequest(): HttpRequest<Any> {
        val kernelFactory = ServiceLocator.instance.getKernelFactory()
        // The parts are joined as they stand after "https:", with nothing added between them. So
        // apiUrl must start with "//" and end with "/" for the endpoint name to form the path.
        val url = "https:" + kernelFactory.getString("apiUrl", "//gw.example/api/") +
            kernelFactory.getString("evEndpoint", "event")
        return HttpRequest(HttpMethod.POST, url, createBody(), object : HttpCallback<Any> {
            override fun onSuccess(rawResponse: String, url: String, response: Any?) {
                loadCallback.onResult(ResultStatus.SUCCESS, rawResponse, response)
            }

            override fun onFailure(url: String?, code: Int, message: String?) {
                // A failure passes no data; the message carries the HTTP code and message after a
                // line break.
                loadCallback.onResult(ResultStatus.FAILURE, "\nError Code: $code, message: $message", null)
            }
        })
    }

    override fun getResponseType(): Class<Any>? = null

    override fun isReportable(): Boolean = true

    override fun createResultStore(): Callback<String, Any>? = null
}
