package unnamed

import java.net.Proxy

internal object RequestLine {
    /**
     * Returns the request status line, like "GET / HTTP/1.1".
     */
    fun get(request: Request, proxyType: Proxy.Type): String {
        return buildString {
            append(request.method)
            append(' ')
            if (includeAuthorityInRequestLine(request, proxyType)) {
                append(request.url)
            } else {
                append(requestPath(request.url))
            }
            append(" HTTP/1.1")
        }
    }

    /**
     * Returns true if the request line should contain the full URL with host and port (like "GET
     * http://android.com/foo HTTP/1.1") or only the path (like "GET /foo HTTP/1.1").
     */
    private fun includeAuthorityInRequestLine(request: Request, proxyType: Proxy.Type): Boolean {
        // Only plain HTTP through an HTTP proxy gets the absolute URL; HTTPS, direct and SOCKS
        // connections use the path form.
        return !request.isHttps && proxyType == Proxy.Type.HTTP
    }

    /**
     * Returns the path to request, like the '/index.html' in 'GET /index.html HTTP/1.1'.
     * Includes the query component if it exists.
     */
    fun requestPath(url: HttpUrl): String {
        val path = url.encodedPath
        val query = url.encodedQuery
        // Example: path /search with query q=1 gives "/search?q=1"; with no query the result is
        // the path alone.
        return if (query != null) "$path?$query" else path
    }
}
