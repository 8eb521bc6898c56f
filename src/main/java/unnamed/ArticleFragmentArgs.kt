/*
 * Rebuilds navigation arguments from a Bundle. cmsId must be present and non-null, or an
 * IllegalArgumentException is thrown; isGiveaway falls back to false when its key is absent.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArticleFragmentArgs(
  public val cmsId: String,
  public val isGiveaway: Boolean,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
      bundle.classLoader = ArticleFragmentArgs::class.java.classLoader
      val __cmsId : String?
      if (bundle.containsKey("cmsId")) {
        __cmsId = bundle.getString("cmsId")
        // A key that is present but maps to null is rejected separately from a missing key, so
        // each case gets its own message.
        if (__cmsId == null) {
          throw IllegalArgumentException("Argument \"cmsId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cmsId\" is missing and does not have an android:defaultValue")
      }
      val __isGiveaway : Boolean
      if (bundle.containsKey("isGiveaway")) {
        __isGiveaway = bundle.getBoolean("isGiveaway")
      } else {
        __isGiveaway = false
      }
      return ArticleFragmentArgs(__cmsId, __isGiveaway)
    }
  }
}
