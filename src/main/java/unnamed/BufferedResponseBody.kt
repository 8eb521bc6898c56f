/*
 * Wraps a response whose body is already read into bytes. The request and response forward to the
 * originals, and the byte count is checked against the declared content length. Every readBytes
 * call serves a fresh channel over the same bytes, allowing repeated receives.
 */
package unnamed

class BufferedResponseBody(
    client: HttpEngine,
    request: HttpRequest,
    response: HttpResponse,
    private val responseBody: ByteArray
) : HttpClientCall(client) {
    init {
        this.request = ForwardingRequest(this, request)
        this.response = ForwardingResponse(this, responseBody, response)
        checkContentLength(
            response.contentLength(),
            responseBody.size,
            request.method
        )
    }

    override val allowDoubleReceive: Boolean = true

    override suspend fun readBytes(): ByteChannel = byteChannelOf(responseBody)
}
