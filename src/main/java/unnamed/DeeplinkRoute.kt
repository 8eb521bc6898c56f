package unnamed

import android.net.Uri

/**
 * The app's in-app navigation targets; each is reached through its deep-link URI, to which the
 * callers append the route's path arguments.
 */
enum class DeeplinkRoute(val path: String) {
    ARTICLE("article"),
    AUTHOR("author"),
    NEWSTICKER("newsticker"),
    PODCASTS("podcasts"),
    PODCAST_SERIES("podcast_series"),
    SEARCH("search"),
    TOPIC("topic"),
    WEB_VIEW("web_view");

    /**
     * The path is appended to the app's android-app URI base. For example, ARTICLE ends in
     * /article.
     */
    fun toUri(): Uri = Uri.parse("android-app://de.jaltetor.one/$path")
}
