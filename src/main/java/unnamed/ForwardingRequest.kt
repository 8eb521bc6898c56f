/*
 * Wraps an HttpRequest so that url, method, attributes, coroutineContext and headers are read from
 * origin on every access, while call is the one passed in.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ForwardingRequest(override val call: HttpClientCall, private val origin: HttpRequest) : HttpRequest {

    override val url: Url
        get() = origin.url

    override val method: HttpMethod
        get() = origin.method

    override val attributes: Attributes
        get() = origin.attributes

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val headers: Headers
        get() = origin.headers
}
