/*
 * Builds image cache keys only for Android resource URIs and appends the UI mode, so each mode
 * gets its own cache entry.
 */
package unnamed

import android.content.ContentResolver

class ResourceUriKeyer : Keyer<Uri> {
    override fun buildCacheKey(data: Uri, options: Options): String? {
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return null

        val uiMode = uiModeOf(options.context.resources.configuration)
        return "$data:$uiMode"
    }
}
