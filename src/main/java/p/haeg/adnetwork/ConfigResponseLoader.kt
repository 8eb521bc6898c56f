package p.haeg.adnetwork

import unnamed.Callback

/**
 * Downloads sdk_c.json, the SDK config (per-network and per-mediation settings), for
 * SdkConfigStore. The host is the SDK's setting configUrl (AdSdkConfig2.getConfigUrl), by default
 * a placeholder (the real config host is not part of this tree); a failure is logged
 * (logConfigFailure) and handed on as FAILURE, so the loader falls back to its stored copy.
 */
internal class ConfigResponseLoader<T>(
    adDataParams: AdDataParams?,
    clazz: Class<T>?,
    callback: ResultCallback<T>?,
) : BaseAdLoader<T>(adDataParams, clazz, callback) {

    /** The SDK config is kept in storage, not only in memory. */
    fun isStoredInMemory(): Boolean = false

    override fun createRequest(): HttpRequest<T> =
        HttpRequest(HttpMethod.GET, AdSdkConfig2.getConfigUrl("//config.adquality.example/") + "${AdSdkConfig2.getClientKey()}/sdk_c.json",
            object : HttpCallback<T> {
                override fun onSuccess(rawResponse: String, url: String, response: T?) {
                    loadCallback.onResult(ResultStatus.SUCCESS, rawResponse, response)
                }

                override fun onFailure(url: String?, code: Int, message: String?) {
                    logConfigFailure("SDK Config", "ge_sdk_c_exist", code, message)
                    // The error text takes the place of the raw response, and the parsed response
                    // is null.
                    loadCallback.onResult(ResultStatus.FAILURE, "\nError Code: $code, message: $message", null)
                }
            })

    override fun getResponseType(): Class<T>? = null

    override fun isReportable(): Boolean = true

    override fun createResultStore(): Callback<String, T>? = null
}
