// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the feature modules to start.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature.PushFeatureModuleConfig

data class SFMCSdkModuleConfig internal constructor(val pushFeatureModuleConfig: PushFeatureModuleConfig?) {
    val configs: List<Config>
        get() = listOfNotNull(pushFeatureModuleConfig)

    class Builder {
        var pushFeatureModuleConfig: PushFeatureModuleConfig? = null

        fun build() = SFMCSdkModuleConfig(pushFeatureModuleConfig)
    }

    companion object {
        @JvmStatic
        fun build(block: Builder.() -> Unit): SFMCSdkModuleConfig = Builder().apply(block).build()
    }
}
