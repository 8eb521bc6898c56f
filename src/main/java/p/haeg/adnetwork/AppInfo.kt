/*
 * Holds an app's version and build strings, either of which may be null.
 */
package p.haeg.adnetwork

data class AppInfo(
    val version: String?,
    val build: String?,
)
