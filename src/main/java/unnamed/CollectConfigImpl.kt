/*
 * Adapts a domain string, an integer and a path to MediaFile, serving them as title, count and
 * path.
 */
package unnamed

internal class CollectConfigImpl(
    private val collectDomain: String,
    private val site: Int,
    path: String,
) : MediaFile {
    override val path: String = path

    override val title: String
        get() = collectDomain

    override val count: Int
        get() = site
}
