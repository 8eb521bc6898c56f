package p.haeg.adnetwork

import unnamed.Callback

/**
 * Downloads bl_ge.txt, the kernel (block lists and the SDK's feature settings), for RemoteConfig.
 * The host is the SDK's setting configUrl (AdSdkConfig2.getConfigUrl), by default a placeholder
 * (the real config host is not part of this tree); a failure is logged (logConfigFailure) and
 * handed on as FAILURE, so the loader falls back to its stored copy.
 */
internal class ConfigFetcher<T>(
    private val clientKey: String,
    adDataParams: AdDataParams?,
    clazz: Class<T>?,
    callback: ResultCallback<T>?,
) : BaseAdLoader<T>(adDataParams, clazz, callback) {

    /**
     * The client key becomes the first path segment under the config host.
     */
    override fun createRequest(): HttpRequest<T> =
        HttpRequest(HttpMethod.GET, AdSdkConfig2.getConfigUrl("//config.adquality.example/") + "$clientKey/bl_ge.txt",
            object : HttpCallback<T> {
                override fun onSuccess(rawResponse: String, url: String, response: T?) {
                    loadCallback.onResult(ResultStatus.SUCCESS, rawResponse, response)
                }

                override fun onFailure(url: String?, code: Int, message: String?) {
                    logConfigFailure("Blacklist", "ge_bl_exist", code, message)
                    // The error text takes the place of the raw response, and the parsed response
                    // is null.
                    loadCallback.onResult(ResultStatus.FAILURE, "\nError Code: $code, message: $message", null)
                }
            })

    override fun getResponseType(): Class<T>? = null

    override fun isReportable(): Boolean = true

    override fun createResultStore(): Callback<String, T>? = null
}
