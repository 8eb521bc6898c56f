package unnamed

import java.io.IOException
import java.net.ProtocolException

/** Encodes HTTP requests and decodes HTTP responses. */
interface ExchangeCodec {
    val connection: ut4

    fun carrier(): ExchangeCarrier

    /** Prepares the HTTP request body for transmission. */
    @Throws(ProtocolException::class)
    fun createRequestBody(request: u74, contentLength: Long): er4

    fun flushRequest()

    fun finishRequest()

    /** Parses bytes of a response header from the server. */
    @Throws(ProtocolException::class)
    fun readResponseHeaders(expectContinue: Boolean): c94.a?

    fun reportedContentLength(response: c94): Long

    /** Returns a stream that reads the response body. */
    fun openResponseBody(response: c94): yt4

    fun cancel()

    fun isReusable(): Boolean

    /**
     * In HTTP, request headers go out before the body, which is created through createRequestBody.
     */
    fun writeRequestHeaders(request: u74)

    interface ExchangeCarrier {
        // The exception parameter is nullable, so a failure can be recorded without one.
        fun trackFailure(
            call: i24,
            e: IOException?
        )

        fun noNewExchanges()

        fun cancel()

        fun connectionHandle(): bc4
    }
}
