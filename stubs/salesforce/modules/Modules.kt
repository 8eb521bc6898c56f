// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): a feature module, its
// configuration and how it reports back to the SDK.
package com.salesforce.marketingcloud.sfmcsdk.modules

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobResult
import org.json.JSONObject

enum class ModuleIdentifier { PUSH_FEATURE_MODULE, IN_APP_MESSAGING_FEATURE_MODULE, MOBILE_APP_MESSAGING, ENGAGEMENT, PERSONALIZATION }

abstract class Module {
    abstract val moduleIdentifier: ModuleIdentifier
}

interface Config {
    val moduleApplicationId: String
    val moduleIdentifier: ModuleIdentifier
    val version: Int

    /** Starts the module; [listener] gets the module, or null when it could not start. */
    fun init(context: Context, components: SFMCSdkComponents, listener: ModuleReadyListener)

    /** Called once every configured module has answered. */
    fun notifyReady()
}

interface ModuleInterface {
    val state: JSONObject

    fun onPerformJob(sdk: SFMCSdk, jobConfig: JobConfig): JobResult
}

fun interface ModuleReadyListener {
    fun ready(module: ModuleInterface?)
}
