/*
 * Keeps a fixed list of six fully qualified activity class names from one third-party package and
 * hands out that list through a single getter.
 */
package p.haeg.adnetwork

internal object InneractiveActivities {

    private val activityClassNames: List<String> = listOf(
        "com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity",
        "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",
        "com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore",
        "com.fyber.inneractive.sdk.activities.InneractiveBaseActivity",
        "com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity",
        "com.fyber.inneractive.sdk.activities.FyberReportAdActivity"
    )

    internal fun getActivityClassNames(): List<String> {
        // Returns the shared list itself, not a copy; because it was built with listOf, callers
        // see it as read-only.
        return activityClassNames
    }
}
