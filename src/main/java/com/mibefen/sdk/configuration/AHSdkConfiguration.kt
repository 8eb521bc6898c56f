package com.mibefen.sdk.configuration

import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The publisher's settings for the SDK: the API key, whether debug output is on, the ad formats the
 * SDK may act on, the publisher's own full-screen time limits and whether video ads start muted.
 */
class AHSdkConfiguration(
    val apiKey: String,
    private val sdkDebug: SdkDebug? = null,
    private val adFormats: Array<AdFormat>? = null,
    private val timeLimitConfigs: Map<AdFormat, TimeLimitConfig>? = null,
    private val muteVideoAds: Boolean = false
) {
    /**
     * Null when not given; ConfigurationStore then saves debug as off.
     */
    fun getSdkDebug(): SdkDebug? = sdkDebug

    fun getAdFormats(): Array<AdFormat>? = adFormats

    /**
     * Not kept by ConfigurationStore, so after a process restart it is null.
     */
    fun getTimeLimitConfigs(): Map<AdFormat, TimeLimitConfig>? = timeLimitConfigs

    fun isMuteVideoAds(): Boolean = muteVideoAds

    class SdkDebug(val isDebug: Boolean)
}
