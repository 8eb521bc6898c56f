/*
 * Response body holding a string that is encoded once, in the content type's charset or a default,
 * then served as fixed bytes.
 */
package unnamed

class TextContent(
    private val text: String,
    private val contentType: ContentType,
    private val status: StatusCode? = null
) : Body2.ByteArrayBody() {

    /**
     * contentLength counts these bytes, which can exceed the text's character count.
     */
    private val bytes = StringEncoder.encode(text, CharsetResolver.charset(contentType) ?: CharsetConstants.DEFAULT)

    override fun contentLength(): Long = bytes.size.toLong()

    override fun contentType(): ContentType = contentType

    override fun status(): StatusCode? = status

    override fun bytes(): ByteArray = bytes

    override fun toString() = "TextContent[${contentType()}] \"${text.take(30)}\""
}
