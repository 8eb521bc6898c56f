package com.mibefen.sdk.engine.listeners

/** Told once when the SDK has loaded its configuration and is ready to verify ads. */
fun interface OnMibeFenInitializationCompleteListener {
    /**
     * Passed on to SdkSettings.initialize; the initialize call may pass null instead.
     */
    fun onSuccess()
}
