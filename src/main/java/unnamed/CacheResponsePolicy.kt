package unnamed

import java.net.HttpURLConnection

/**
 * Cache policy that always uses the cached response when one is present, and stores network
 * responses with a successful or a by default cacheable status code.
 */
class CacheResponsePolicy : CachePolicy {

    override suspend fun evaluateCache(
        cacheResponse: Response,
        networkRequest: NetworkRequest,
        options: Options,
    ): CachePolicy.Cache {
        // Any cached response is returned as is, with no freshness check.
        return CachePolicy.Cache(cacheResponse)
    }

    override suspend fun evaluateNetwork(
        cacheResponse: Response?,
        networkRequest: NetworkRequest,
        networkResponse: Response,
        options: Options,
    ): CachePolicy.Network {
        // A 304 with nothing cached falls through, and because 304 is neither 2xx nor in the set
        // it ends as Unchanged.
        if (networkResponse.code == HttpURLConnection.HTTP_NOT_MODIFIED && cacheResponse != null) {
            /**
             * If we received a 304, we need to update the response headers.
             */

            val headers = mergeHeaders(cacheResponse.headers, networkResponse.headers)
            // The 304 has no body, so only the merged headers are passed on.
            return CachePolicy.Network(networkResponse.copy(headers = headers, body = null))
        }

        // For example, 200 and 404 are stored, but 500 gives Unchanged.
        return if (networkResponse.code in HttpURLConnection.HTTP_OK until HttpURLConnection.HTTP_MULT_CHOICE ||
            networkResponse.code in CACHEABLE_STATUS_CODES) {
            CachePolicy.Network(networkResponse)
        } else {
            CachePolicy.Network.Unchanged
        }
    }

    private companion object {
        // Status codes that are cachable by default.
        private val CACHEABLE_STATUS_CODES = setOf(
            HttpURLConnection.HTTP_MULT_CHOICE,
            HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_NOT_FOUND,
            HttpURLConnection.HTTP_BAD_METHOD,
            HttpURLConnection.HTTP_GONE,
            HttpURLConnection.HTTP_REQ_TOO_LONG,
            HttpURLConnection.HTTP_NOT_IMPLEMENTED
        )
    }
}
