// Stand-in for the core of the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud,
// not served here), with only the members the app and the SDK's own feature modules call:
// configure starts the configured feature modules (each Config's init, then notifyReady once all
// have answered), requestSdk hands out the SDK, whose identity holds the contact key (profile id)
// push messages are addressed to; track hands the app's events to the modules through the SDK's
// event messenger. At each start, once the modules are ready, it fetches the in-app module's
// messages and triggers from its server (the server setting, see setServerUrl; none, nothing is
// fetched), publishes them as the MCE module's data event and tracks the app's open (AppOpenEvent).
// It keeps its state in memory and sends nothing else anywhere.
// The other files of this folder are the rest of that stand-in (module and event types, loggers,
// and the push feature's missing core: message parsing, notification building, token storage).
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.inappmessaging.models.MceInAppMessageDataEvent
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature
import com.salesforce.marketingcloud.inappmessagingfeature.events.AppOpenEvent
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.http.Request
import com.salesforce.marketingcloud.sfmcsdk.components.identity.Identity
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger
import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

fun interface SFMCSdkReadyListener {
    fun ready(sdk: SFMCSdk)
}

class SFMCSdk private constructor() {
    val identity = Identity()

    /** Hands the app's events to the modules (e.g. in-app message triggers). */
    fun track(vararg events: Event) {
        EventMessenger.create().publishEvents(*events)
    }

    companion object {
        private const val TAG = "SFMCSdk"
        private const val SETTINGS = "sfmcsdk_settings"
        private const val KEY_SERVER_URL = "server_url"
        private val instance = SFMCSdk()
        private var moduleConfig: SFMCSdkModuleConfig? = null
        private var configuredContext: Context? = null
        private val modules = mutableMapOf<ModuleIdentifier, ModuleInterface>()

        @Volatile
        var initializationState = InitializationState.NOT_INITIALIZED
            private set

        fun requestSdk(readyListener: SFMCSdkReadyListener) {
            // The listener runs at once, even before configure or while modules are still
            // starting, unlike the Marketing Cloud SDK, which holds it until initialization has
            // finished.
            readyListener.ready(instance)
        }

        /** Tracks [events] (see the instance's track). */
        fun track(vararg events: Event) = requestSdk { it.track(*events) }

        /** The SDK's server, where the in-app messages come from at each start; null: none. */
        fun setServerUrl(context: Context, url: String?) {
            context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER_URL, url).apply()
        }

        /**
         * Starts the modules of [config]. The same config for the same application does nothing;
         * another one tears the running modules down first.
         */
        fun configure(context: Context, config: SFMCSdkModuleConfig) {
            val appContext = context.applicationContext
            synchronized(this) {
                if (config == moduleConfig && appContext === configuredContext) return
                moduleConfig?.configs?.forEach { tearDown(it) }
                moduleConfig = config
                configuredContext = appContext
                modules.clear()
                initializationState = InitializationState.INITIALIZING
            }
            val pending = AtomicInteger(config.configs.size)
            config.configs.forEach { moduleConfig ->
                moduleConfig.init(appContext, SFMCSdkComponents(appContext, moduleConfig.moduleApplicationId)) { module ->
                    synchronized(this) { module?.let { modules[moduleConfig.moduleIdentifier] = it } }
                    if (pending.decrementAndGet() == 0) {
                        initializationState = InitializationState.READY
                        config.configs.forEach { it.notifyReady() }
                        Thread({ started(appContext, config) }, "SFMCSdk_start").start()
                    }
                }
            }
        }

        /** The in-app module's messages from the server as the MCE module's data event, then the app's open. */
        private fun started(context: Context, config: SFMCSdkModuleConfig) {
            val server = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, null)
            val inAppConfig = config.inAppMessagingFeatureModuleConfig
            if (server != null && inAppConfig != null) {
                val request = Request.Builder().url("${server.trimEnd('/')}/inapp/${inAppConfig.moduleApplicationId}").name("inAppMessages").build()
                try {
                    NetworkManager().executeSyncStream(request).use { response ->
                        val body = response.stream()?.bufferedReader()?.readText()
                        if (response.response.isSuccessful && body != null) {
                            EventMessenger.create().publish(MceInAppMessageDataEvent(JSONObject(body)))
                        } else {
                            SdkLogger.Unified.w(TAG) { "In-app messages not fetched: ${response.response.code} ${response.response.message}" }
                        }
                    }
                } catch (e: Exception) {
                    SdkLogger.Unified.e(TAG, e) { "In-app messages not fetched" }
                }
            }
            track(AppOpenEvent())
        }

        private fun tearDown(config: Config) {
            when (config.moduleIdentifier) {
                ModuleIdentifier.PUSH_FEATURE_MODULE -> PushFeature.tearDown()
                ModuleIdentifier.IN_APP_MESSAGING_FEATURE_MODULE -> InAppMessagingFeature.tearDown()
                else -> Unit
            }
        }
    }
}
