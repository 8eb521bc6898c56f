package com.salesforce.marketingcloud.registration

import android.os.Build
import com.salesforce.marketingcloud.MarketingCloudSdk
import java.util.Locale

/**
 * hwid, platform, platformVersion and sdkVersion sit outside the constructor, so equals, hashCode
 * and copy ignore them.
 */
data class RegistrationMeta(
    /**
     * The unique id of this device
     */
    val deviceId: String,
    /**
     * The id of application in which the SDK resides and is embedded.
     */
    val appId: String,
    /**
     * The version of application in which the SDK resides and is embedded.
     */
    val appVersion: String,
) {
    /**
     * The hardware identifier: manufacturer and model.
     */
    val hwid: String =
        String.format(Locale.ENGLISH, "%s %s", Build.MANUFACTURER, Build.MODEL)

    /**
     * The platform string. Will be "Android"
     */
    val platform: String = "Android"

    /**
     * The platform version for the running device.
     */
    val platformVersion: String = Build.VERSION.RELEASE ?: "Unknown Release"

    /**
     * The version of the SDK.
     */
    val sdkVersion: String = MarketingCloudSdk.getSdkVersionName()
}
