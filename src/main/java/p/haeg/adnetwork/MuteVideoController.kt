/*
 * Turns on video muting in the Inneractive SDK through JsonUtils2.runCatching; the flag, set only
 * after setMuteVideo returns, makes later calls return early, and the class check skips the call
 * when that SDK is absent.
 */
package p.haeg.adnetwork

import com.fyber.inneractive.sdk.external.InneractiveAdManager

import java.util.concurrent.atomic.AtomicBoolean

internal object MuteVideoController {
    private val muted: AtomicBoolean = AtomicBoolean(false)

    fun muteVideo() = JsonUtils2.runCatching(MuteVideoAction)

    private object MuteVideoAction : () -> Unit {
        override fun invoke() {
            if (muted.get()) return
            if (!AdUtils.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdManager")) return

            InneractiveAdManager.setMuteVideo(true)
            muted.set(true)

        }
    }
}
