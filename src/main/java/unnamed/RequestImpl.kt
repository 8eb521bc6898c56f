/*
 * Presents a client call as an HttpRequest, taking method, URL, headers, attributes and body from
 * the request data, and reading its coroutine context from the call on each access.
 */
package unnamed

open class RequestImpl(
    override val call: HttpClientCall,
    data: HttpRequestData,
) : HttpRequest {
    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext

    override val method: HttpMethod = data.method
    override val url: Url = data.url
    private val body: Body2 = data.body
    override val headers: Headers = data.headers
    override val attributes: Attributes = data.attributes
}
