package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the author page destination: the author's alias on the gateway and the name
 * the page is tracked under.
 */
data class AuthorPageFragmentArgs(val authorId: String, val authorName: String) : NavArgs {
    companion object {
        /**
         * Both keys are required: a bundle missing either makes requireNotNull throw
         * IllegalArgumentException.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthorPageFragmentArgs =
            AuthorPageFragmentArgs(requireNotNull(bundle.getString("authorId")), requireNotNull(bundle.getString("authorName")))
    }
}
