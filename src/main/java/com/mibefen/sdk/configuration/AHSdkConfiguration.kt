package com.mibefen.sdk.configuration

/** The publisher's settings for the SDK: the API key and whether debug output is on. */
class AHSdkConfiguration(
    val apiKey: String,
    private val sdkDebug: SdkDebug? = null
) {
    fun getSdkDebug(): SdkDebug? = sdkDebug

    class SdkDebug(val isDebug: Boolean)
}
