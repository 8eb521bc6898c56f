/*
 * Resolves the ad object for a Facebook rewarded session. For the MESON, ADMOST and GRAVITE
 * mediators it wraps the session's ad object in a reflection proxy typed as RewardedVideoAd, and
 * for every other SDK it returns the raw ad object unchanged.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.facebook.ads.RewardedVideoAd

internal class FacebookRewardedLoader(private val params: MediationAdSession) : AdLoadResult() {
    override fun getParams(): MediationAdSession = params

    override fun resolveAd(): Any? {
        return when (params.mediatorExtraData.sdk) {
            AdSdk.MESON, AdSdk.ADMOST, AdSdk.GRAVITE -> loadRewardedVideo()
            else -> params.adObject
        }
    }

    override fun createAdapter(): FacebookRewardedPlayer = FacebookRewardedPlayer(params)
    override fun createNullResult(): Nothing? = null


    private fun loadRewardedVideo(): Any? {
        // When the Facebook class is not on the classpath this yields null, so resolveAd returns
        // null for those three mediators.
        return if (isClassAvailable("com.facebook.ads.RewardedVideoAd")) {
            ReflectionHelper.createProxy(
                clazz = RewardedVideoAd::class.java,
                sourceInstance = params.adObject,
                priority = 3
            )
        } else {
            null
        }
    }
}
