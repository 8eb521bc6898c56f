package p.haeg.adnetwork

class AdvertiserFilterRequest(
    adDataParams: AdDataParams,
    type: Class<Any>?,
    callback: ResultCallback<Any>?,
) : BaseAdLoader<Any>(adDataParams, type, callback) {

    /**
     * Hands back the response body unchanged as the stored result.
     */
    object IdentityStringMapper : (String) -> String {
        override fun invoke(raw: String): String = raw
    }

    override fun getResponseType(): Class<Any>? = null

    /**
     * The identity mapper keeps the raw string, since there is no response type to parse into.
     */
    override fun createResultStore(): ((String) -> Any)? = IdentityStringMapper

    override fun isReportable(): Boolean = false

    override fun createRequest(): HttpRequest<Any> {
        val url = AdSdkConfig2.run {
            "https:${kernelFactory.getString("apiUrl", "//api-gateway.example/api/")}${kernelFactory.getString("advFilterEndpoint", "v1/config/filtered-advertisers")}"
        }
        val request = HttpRequest<Any>(
            method = HttpMethod.POST,
            endpoint = url,
            body = RequestBody().add("key", SdkKeyStore.getKey()),
            callback = object : HttpCallback<Any> {
                override fun onFailure(url: String, error: Int, message: String?) {
                    activeCallback?.onResult(
                        ResultStatus.FAILURE,
                        "\nError Code: $error, message: $message",
                        null
                    )
                }

                override fun onSuccess(rawResponse: String, endpoint: String, response: Any?) {
                    activeCallback?.onResult(
                        ResultStatus.SUCCESS, rawResponse, response
                    )
                }
            }
        )

        return request
    }
}
