/*
 * Models banner states: hidden, loading, dismissed, or maintenance with title, body and URL.
 */
package unnamed

sealed class Banner {
    object Hidden : Banner()
    data class Maintenance(val title: String, val body: String, val url: String) : Banner()
    object Loading : Banner()
    object Dismissed : Banner()
}
