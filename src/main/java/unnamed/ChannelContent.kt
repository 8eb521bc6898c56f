/*
 * Serves a different byte channel as the body while keeping the content type, length, status and
 * headers of the original body.
 */
package unnamed

class ChannelContent(
    private val originalContent: Body2,
    private val channel: ByteChannel
) : Body2.ReadChannelBody() {
    override val contentType: MimeType = originalContent.contentType
    override val contentLength: Long? = originalContent.contentLength
    override val status: StatusCode = originalContent.status
    override val headers: Headers = originalContent.headers

    override fun readFrom(): ByteChannel = channel
}
