package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The argument of the topic page destination: the topic's title on the gateway.
 */
data class TopicPageArgs(val topicPageId: String) : NavArgs {
    companion object {
        /**
         * A missing topicPageId throws IllegalArgumentException instead of building args with a
         * null id.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicPageArgs = TopicPageArgs(requireNotNull(bundle.getString("topicPageId")))
    }
}
