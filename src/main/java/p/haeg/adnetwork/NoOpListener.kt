package p.haeg.adnetwork

/**
 * Callback handler that ignores every callback it receives.
 */
internal class NoOpListener : AdCallbackHandler {
    /**
     * Releases itself at construction, so an instance is never held as an active callback.
     */
    init {
        releaseCallback()
    }

    fun releaseCallback() {
        AdCallbackHandler.releaseCallback(this)
    }

    override fun onCallbackReady() {
    }

    override fun handleCallback(adData: Any?, playbackCallback: PlaybackCallback) {
    }
}
