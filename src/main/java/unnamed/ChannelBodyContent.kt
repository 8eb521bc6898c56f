/*
 * Content whose bytes come from a suspending lambda that writeTo runs on the target channel.
 * Status, length and type are fixed at construction, and status and length default to null.
 */
package unnamed

public class ChannelBodyContent(
    private val body: suspend ByteWriteChannel.() -> Unit,
    private val contentType: ContentType?,
    private val status: HttpStatusCode? = null,
    private val contentLength: Long? = null
) : Body2.Content() {

    override fun getStatus(): HttpStatusCode? = status


    override fun getContentLength(): Long? {
        return contentLength
    }

    override fun getContentType(): ContentType? = contentType

    override suspend fun writeTo(channel: ByteWriteChannel) {
        body(channel)
    }
}
