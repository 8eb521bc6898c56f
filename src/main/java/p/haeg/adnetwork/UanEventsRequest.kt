/*
 * Builds the HTTP request that reports a batch of UANData events as a JSON array. Each request
 * gets a fresh UUID, sent as "pimp", and the previous request's UUID, read from storage, is sent
 * as "prevPimp", so consecutive requests form a chain.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.features.uan.UANData

import org.json.JSONArray
import org.json.JSONObject

class UanEventsRequest<T>(private val uanEvents: List<UANData>) :
    AbstractHttpRequest<T>() {

    override fun getRequestBody(): RequestBody {
        val notMonitoredAds = JSONArray()
        uanEvents.forEach {
            notMonitoredAds.put(it.serialize())
        }
        val uanUUID = AdSdkConfig2.createUuid()
        // This is null on the first request, and JSONObject.put with a null value leaves
        // "prevPimp" out of the body.
        val prevPimp = SdkStorage.getInstance().getString("prev_pimp", null)
        val body = JSONObject().also {
            it.put("prevPimp", prevPimp)
            it.put("notMonitoredAds", notMonitoredAds)
        }
        val adData = AdDataParams(null as String?, null as AdSdk?).toRequestBody(
            includeEmptyFields = false,
            includeBlockedAdFields = false,
            morphishDataApplies = false,
            contentTypeAsString = "json",
            body = body
        )
        adData.addField("pimp", uanUUID)
        // Storage advances when the body is built, not when the send succeeds, so a failed send
        // still moves the chain on.
        SdkStorage.getInstance().putString("prev_pimp", uanUUID.toString())
        return adData
    }

    /**
     * The URL is "https:" joined to two config strings that have defaults, so the apiUrl value
     * must begin with "//".
     */
    override fun getUrl(): String {
        val serviceLocator = ServiceLocator.instance
        return "https:${serviceLocator.kernelFactory.getString("apiUrl", "//gw.service.example/api/")}${serviceLocator.kernelFactory.getString("sdkUanEndpoint", "v1/sdkuan")}"
    }

}
