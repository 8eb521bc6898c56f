/*
 * Finds a player view inside an activity by configured class keys, then hands that view's first
 * child to the base callback handling in place of the activity.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class PlayerViewAdapter(playerParams: PlayerParams) : AdDataSpecWrapper(playerParams) {

    init {
        initPlayer()
    }

    override fun handleCallback(any: Any?, callback: PlaybackCallback) {
        (any as? Activity)?.let { activity ->
            val obj: View? = ViewFinder.findActivityViewByClass(
                activity,
                playerParams.playerViewPackageKeys.toTypedArray()
            )
            (obj as? ViewGroup)?.let {
                // Only a ViewGroup with at least one child reaches the base handler; a
                // non-activity argument, a missing or non-group view, or an empty group ends
                // without any call.
                it.getChildAt(0)?.let {
                    super.handleCallback(it, callback)
                }
            }
        }
    }


}
