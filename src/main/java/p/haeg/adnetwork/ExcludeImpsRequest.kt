package p.haeg.adnetwork

/**
 * Represents a POST request to the exclude impressions endpoint.
 *
 * @param params The parameters necessary for making the HTTP request.
 * @param responseType The class type of the expected response.
 * @param callback The callback to handle the result of the request.
 */
class ExcludeImpsRequest(
    params: AdDataParams, responseType: Class<Any>, callback: ResultCallback<Any>
) : BaseAdLoader<Any>(params, responseType, callback) {

    override fun createRequest(): HttpRequest<Any> {
        val url: String = "https:" +
            SdkCore.propertiesProvider.getConfigValue("apiUrl", "//gateway.example/api/") +
            SdkCore.propertiesProvider.getConfigValue("excludeImpsEndpoint", "v1/sdkexclude")

        return HttpRequest(
            method = HttpMethod.POST,
            url = url,
            body = params.requestBody,
            callback = object : HttpCallback<Any> {
                override fun onSuccess(rawResponse: String, requestUrl: String, response: Any?) {
                    activeCallback?.onResult(ResultStatus.SUCCESS, rawResponse, response)
                }

                override fun onFailure(requestUrl: String, statusCode: Int, errorMessage: String?) {
                    // On failure the raw-response slot holds a readable status line, and the
                    // parsed response is always null.
                    activeCallback?.onResult(
                        ResultStatus.FAILURE, "\nError Code: $statusCode, message: $errorMessage", null
                    )
                }

            },
        )
    }

    /**
     * No response class or result store is given, so the response is never parsed into a typed
     * object or stored.
     */
    override fun getResponseClass(): Class<Any>? {
        return null
    }

    override fun createResultStore(): ((String) -> Any)? {
        return null
    }

    /**
     * Marked not reportable, so this request is left out of reporting.
     */
    override fun isReportable(): Boolean {
        return false
    }

}
