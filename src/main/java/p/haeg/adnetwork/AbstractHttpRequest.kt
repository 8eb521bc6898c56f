/*
 * Base for HTTP requests: subclasses give the URL, body, optional headers and method (POST by
 * default). createRequest builds an HttpRequest from them. Results are neither reported nor
 * stored.
 */
package p.haeg.adnetwork

import unnamed.EventHandler

abstract class AbstractHttpRequest<T>(cb: Any? = null) : BaseAdLoader<T>(null) {

    abstract fun getUrl(): String
    abstract fun getRequestBody(): RequestBody?
    open fun getExtraHeaders(): Map<String, String>? = null
    open fun getMethod(): HttpMethod = HttpMethod.POST

    override fun isReportable(): Boolean = false

    override fun getResponseType(): Class<T> = responseClass

    override fun createResultStore(): EventHandler<String, T>? = null

    override fun createRequest(): HttpRequest<T> =
        HttpRequest(getMethod(), getUrl(), getRequestBody(), createResponseListener()).apply {
            getExtraHeaders()?.let { addHeaders(it, false) }
        }
}
