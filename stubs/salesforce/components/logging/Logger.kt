// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the module loggers behind
// SdkLogger. Each writes to the Android log under its module's tag prefix.
package com.salesforce.marketingcloud.sfmcsdk.components.logging

import android.util.Log

internal abstract class Logger {
    abstract val module: ModuleLogger

    fun d(tag: String, t: Throwable? = null, generateLog: () -> String) = log(Log.DEBUG, tag, t, generateLog)

    fun i(tag: String, t: Throwable? = null, generateLog: () -> String) = log(Log.INFO, tag, t, generateLog)

    fun w(tag: String, t: Throwable? = null, generateLog: () -> String) = log(Log.WARN, tag, t, generateLog)

    fun e(tag: String, t: Throwable? = null, generateLog: () -> String) = log(Log.ERROR, tag, t, generateLog)

    fun createTag(tag: String): String = tag

    private fun log(priority: Int, tag: String, throwable: Throwable?, generateLog: () -> String) {
        Log.println(priority, "~${module.tagPrefix}$tag", generateLog() + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }
}

internal object EngagementLogger : Logger() {
    override val module get() = ModuleLogger.ENGAGEMENT
}

internal object DataCloudLogger : Logger() {
    override val module get() = ModuleLogger.DATA_CLOUD
}

internal object PersonalizationLogger : Logger() {
    override val module get() = ModuleLogger.PERSONALIZATION
}

internal object UnifiedLogger : Logger() {
    override val module get() = ModuleLogger.UNIFIED
}

internal object PushLogger : Logger() {
    override val module get() = ModuleLogger.PUSH
}

internal object MAMLogger : Logger() {
    override val module get() = ModuleLogger.MAM
}
