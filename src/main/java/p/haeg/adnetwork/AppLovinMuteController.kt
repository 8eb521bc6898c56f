/*
 * Sets the AppLovin SDK's muted setting when both AppLovin classes are present at runtime, then
 * records this in an AtomicBoolean so later calls skip the write; the flag is raised only after
 * the settings write returns.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.MibeFen
import com.applovin.sdk.AppLovinSdk

import java.util.concurrent.atomic.AtomicBoolean

internal object AppLovinMuteController {
    private val muted = AtomicBoolean(false)

    fun applyMute() = JsonUtils2.runCatching {
        if (!muted.get() && AdUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk") && AdUtils.isClassAvailable(
                "com.applovin.sdk.AppLovinSdkSettings"
            )
        ) {
            AppLovinSdk.getInstance(MibeFen.getContext()).settings.isMuted = true
            muted.set(true)
        }
    }
}
