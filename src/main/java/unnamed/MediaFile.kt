/*
 * Contract exposing read-only properties of one media item, with no behavior.
 */
package unnamed

interface MediaFile {
    val title: String
    val count: Int
    val path: String
}
