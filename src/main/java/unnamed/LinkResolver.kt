/*
 * Contract for classifying links from meta tags and extracting URLs.
 */
package unnamed

interface LinkResolver {
    fun determineLinkType(htmlMetaTag: HtmlMetaTag): LinkType

    fun parseAnchorUrl(anchorString: String): String?

    fun extractAbsoluteUrl(tag: String): String? = null
}
