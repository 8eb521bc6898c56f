package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the web view destination: the page to load and the path shown as its title
 * ("pathPlaceholder" when there is none).
 */
data class WebViewFragmentArgs(val url: String, val path: String) : NavArgs {
    companion object {
        /**
         * requireNotNull throws IllegalArgumentException if either "url" or "path" is missing from
         * the bundle, so both keys must always be set.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewFragmentArgs =
            WebViewFragmentArgs(requireNotNull(bundle.getString("url")), requireNotNull(bundle.getString("path")))
    }
}
