// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the feature modules to start.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.inappmessagingfeature.InAppMessagingFeatureModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature.PushFeatureModuleConfig

data class SFMCSdkModuleConfig internal constructor(
    val pushFeatureModuleConfig: PushFeatureModuleConfig?,
    val inAppMessagingFeatureModuleConfig: InAppMessagingFeatureModuleConfig? = null
) {
    val configs: List<Config>
        get() = listOfNotNull(pushFeatureModuleConfig, inAppMessagingFeatureModuleConfig)

    class Builder {
        var pushFeatureModuleConfig: PushFeatureModuleConfig? = null
        var inAppMessagingFeatureModuleConfig: InAppMessagingFeatureModuleConfig? = null

        fun build() = SFMCSdkModuleConfig(pushFeatureModuleConfig, inAppMessagingFeatureModuleConfig)
    }

    companion object {
        @JvmStatic
        fun build(block: Builder.() -> Unit): SFMCSdkModuleConfig = Builder().apply(block).build()
    }
}
