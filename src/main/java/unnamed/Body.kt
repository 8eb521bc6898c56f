/*
 * Sealed set of three internal body forms: two wrap a ByteSource, and one pairs deferred Headers
 * with a ByteChannel.
 */
package unnamed

sealed class Body {

    internal class StreamBody(
        private val source: ByteSource,
    ) : Body()

    internal class SourceBody(private val source: ByteSource) : Body()

    internal class HeadersAndBody(
        private val headers: Deferred<Headers>,
        private val body: ByteChannel
    ) : Body()

}
