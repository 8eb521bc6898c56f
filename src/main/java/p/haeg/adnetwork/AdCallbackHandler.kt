/*
 * Callback contract for ad handlers; the helper's releaseCallback only calls AdInitializer.init.
 */
package p.haeg.adnetwork

internal interface AdCallbackHandler {
    fun handleCallback(ad: Any?, callback: PlaybackCallback)
    fun onCallbackReady()

    object AdCallbackHelper {
        fun releaseCallback(handler: AdCallbackHandler) {
            AdInitializer.init()
        }
    }
}
