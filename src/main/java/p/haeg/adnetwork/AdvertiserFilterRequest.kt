/*
 * Builds a POST request that sends the client key to an advertiser-filter endpoint and passes the
 * outcome to the loader's callback. The raw response string is kept unchanged by an identity
 * mapper, no response type is given, and the request is marked as not reportable.
 */
package p.haeg.adnetwork

import unnamed.Callback

internal class AdvertiserFilterRequest(
    adDataParams: AdDataParams,
    type: Class<Any>?,
    callback: ResultCallback<Any>?,
) : BaseAdLoader<Any>(adDataParams, type, callback) {

    /**
     * Returns the raw response string as-is, with no parsing.
     */
    object IdentityStringMapper : Callback<String, Any> {
        override fun invoke(raw: String): Any = raw
    }

    override fun getResponseType(): Class<Any>? = null

    override fun createResultStore(): Callback<String, Any>? = IdentityStringMapper

    override fun isReportable(): Boolean = false

    override fun createRequest(): HttpRequest<Any> {
        // Both parts come from kernelFactory, with fallbacks. The base must start with "//" so
        // that the "https:" prefix completes it. It must also end with "/", because the endpoint
        // path is appended with no separator.
        val url = ServiceLocator.run {
            "https:${kernelFactory.getString("apiUrl", "//api-gateway.example/api/")}${kernelFactory.getString("advFilterEndpoint", "v1/config/filtered-advertisers")}"
        }
        val request = HttpRequest<Any>(
            HttpMethod.POST,
            url,
            RequestBody().putString("key", AdSdkConfig2.getClientKey()),
            object : HttpCallback<Any> {
                override fun onFailure(url: String?, error: Int, message: String?) {
                    // A failure is reported as FAILURE with no response object; the code and
                    // message are sent as a single text line.
                    loadCallback.onResult(
                        ResultStatus.FAILURE,
                        "\nError Code: $error, message: $message",
                        null
                    )
                }

                override fun onSuccess(rawResponse: String, endpoint: String, response: Any?) {
                    // On success, both the raw body and the response object from the HTTP layer
                    // are forwarded.
                    loadCallback.onResult(
                        ResultStatus.SUCCESS, rawResponse, response
                    )
                }
            }
        )

        return request
    }
}
