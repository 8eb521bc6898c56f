/*
 * Keeps per-producer in-app message display limits in the module's shared preferences, each under
 * a key built from a producer prefix and a setting name. processAppConfig writes the non-negative
 * values from an incoming IamAppConfig. For each negative value it publishes an InvalidConfigEvent
 * through the SDK event messenger instead. The getters read those keys back and fall back to
 * defaults when a key is absent, and componentState reports the values for both the MCE and MAM
 * producers. tearDown wipes the preference file only when the application changes.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.config

import android.content.SharedPreferences
import androidx.core.content.edit
import com.salesforce.marketingcloud.inappmessaging.models.InvalidConfigEvent
import com.salesforce.marketingcloud.inappmessagingfeature.ComponentInitResult
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeatureComponent
import com.salesforce.marketingcloud.inappmessagingfeature.data.IamAppConfig
import com.salesforce.marketingcloud.inappmessagingfeature.storage.InAppMessagingStorageManager
import com.salesforce.marketingcloud.internal.storage.safeGetLong
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

internal class ConfigComponent(
    private val sdkComponents: SFMCSdkComponents,
    private val storageManager: InAppMessagingStorageManager
) : InAppMessagingFeatureComponent {

    companion object {
        private const val TAG = "ConfigComponent"

        /**
         * Stored keys have the form "<prefix>_<key>", so the MCE gate time lives under
         * "MCE_event_gate_time_mills" and the MAM one under "MAM_event_gate_time_mills".
         */
        const val KEY_EVENT_GATE_TIME_MILLS = "event_gate_time_mills"
        const val KEY_EVENT_MAX_DISPLAY_IN_SESSION = "event_max_display_in_session"
        const val KEY_EVENT_MIN_TIME_DISPLAY_SEC_IN_SESSION = "event_min_time_sec_in_session"

        /**
         * When a producer never sent config, these defaults mean no event gate, an Int.MAX_VALUE
         * display cap and no minimum spacing between displays.
         */
        const val DEFAULT_EVENT_GATE_MILLS = 0L
        const val DEFAULT_MAX_DISPLAY = Int.MAX_VALUE
        const val DEFAULT_MIN_TIME_DISPLAY_SEC = 0L
    }

    override fun componentName(): String = TAG

    @Throws(JSONException::class)
    override fun componentState(): JSONObject = JSONObject().apply {
        // Each value is read from preferences on its own, so a producer with no stored config
        // shows the defaults here, e.g. mce_max_display = 2147483647.
        put("mce_gate_time_ms", getEventGateTimeMillis(Event.Producer.MCE_MODULE))
        put("mce_max_display", getMaxDisplayInSession(Event.Producer.MCE_MODULE))
        put("mce_min_time_display_sec", getMinTimeDisplaySec(Event.Producer.MCE_MODULE))
        put("mam_gate_time_ms", getEventGateTimeMillis(Event.Producer.MAM_MODULE))
        put("mam_max_display", getMaxDisplayInSession(Event.Producer.MAM_MODULE))
        put("mam_min_time_display_sec", getMinTimeDisplaySec(Event.Producer.MAM_MODULE))
    }

    override fun init(): ComponentInitResult {
        SdkLogger.IAM.d(TAG) { "ConfigComponent init()" }
        return ComponentInitResult.Companion.success()
    }

    override fun tearDown(changingApplication: Boolean) {
        SdkLogger.IAM.d(TAG) { "ConfigComponent tearDown(changingApplication=$changingApplication)" }

        // Stored config is cleared only for an application change; any other teardown keeps the
        // values for the next init.
        if (changingApplication) {
            clearStoredConfig()
        }
    }

    /**
     * Gets the effective event gate time in milliseconds.
     * Returns max(MCE, MAM) config value, or DEFAULT_EVENT_GATE_MILLS if not found.
     */
    fun getEventGateTimeMillis(): Long {
        // The stricter gate wins: MCE 500 and MAM 2000 give 2000, and if neither producer stored a
        // value both reads give 0, so the result is 0.
        val mcTime = getEventGateTimeMillis(Event.Producer.MCE_MODULE)
        val manualTime = getEventGateTimeMillis(Event.Producer.MAM_MODULE)
        return max(mcTime, manualTime)
    }

    /**
     * Gets the event gate time for a specific producer.
     */
    fun getEventGateTimeMillis(producer: Event.Producer): Long {
        val prefix = producer.getProducerPrefix()
        return getModulePreferences().safeGetLong(
            "${prefix}_$KEY_EVENT_GATE_TIME_MILLS",
            DEFAULT_EVENT_GATE_MILLS
        )
    }

    /**
     * Gets the maximum number of iams to display.
     * Returns DEFAULT_MAX_DISPLAY if not found.
     */
    fun getMaxDisplayInSession(producer: Event.Producer): Int {
        val prefix = producer.getProducerPrefix()
        // processAppConfig writes this key with putInt, so reading it back with getInt matches the
        // type that was stored.
        return getModulePreferences().getInt(
            "${prefix}_$KEY_EVENT_MAX_DISPLAY_IN_SESSION",
            DEFAULT_MAX_DISPLAY
        )
    }

    /**
     * Gets the minimum time desired between iam.
     * Returns DEFAULT_MIN_TIME_DISPLAY_SEC if not found.
     */
    fun getMinTimeDisplaySec(producer: Event.Producer): Long {
        val prefix = producer.getProducerPrefix()
        return getModulePreferences().safeGetLong(
            "${prefix}_$KEY_EVENT_MIN_TIME_DISPLAY_SEC_IN_SESSION",
            DEFAULT_MIN_TIME_DISPLAY_SEC
        )
    }

    /**
     * Processes an AppConfig data object and stores the values using a producer prefix.
     * Invalid negative values are not stored - publishes InvalidConfigEvent for each.
     */
    internal fun processAppConfig(appConfig: IamAppConfig) {
        try {
            // The prefix is taken from the config's own producer, so MCE and MAM config never
            // overwrite each other's keys.
            val prefix = appConfig.producer.getProducerPrefix()
            SdkLogger.IAM.d(TAG) {
                "Processing app config from ${appConfig.producer}: gate=${appConfig.gateEventProcessingMs}, " +
                    "maxDisplay=${appConfig.maxDisplay}, timeBetweenDisplaySec=${appConfig.timeBetweenDisplaySec}"
            }

            getModulePreferences().let { prefs ->
                try {
                    // All accepted values go into one edit batch, which the KTX edit applies
                    // asynchronously by default. A negative field is simply not written, so the
                    // value already stored under that key stays in effect.
                    prefs.edit {
                        // Save gate event
                        if (appConfig.gateEventProcessingMs >= 0) {
                            putLong(
                                "${prefix}_$KEY_EVENT_GATE_TIME_MILLS",
                                appConfig.gateEventProcessingMs
                            )
                        }

                        // Save max display
                        if (appConfig.maxDisplay >= 0) {
                            putInt(
                                "${prefix}_$KEY_EVENT_MAX_DISPLAY_IN_SESSION",
                                appConfig.maxDisplay
                            )
                        }

                        // Save min time display sec
                        if (appConfig.timeBetweenDisplaySec >= 0) {
                            putLong(
                                "${prefix}_$KEY_EVENT_MIN_TIME_DISPLAY_SEC_IN_SESSION",
                                appConfig.timeBetweenDisplaySec
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Storage failures are ignored; invalid values are still reported below
                }
            }

            // Reporting runs after, and apart from, the write. For example, maxDisplay = -1 skips
            // putInt but the other fields are still saved, and one event is published with the
            // value "-1".
            if (appConfig.gateEventProcessingMs < 0) {
                publishInvalidConfigEvent(
                    "gateEventProcessingMs",
                    appConfig.gateEventProcessingMs.toString(),
                    appConfig.producer
                )
            }

            if (appConfig.maxDisplay < 0) {
                publishInvalidConfigEvent(
                    "maxDisplay",
                    appConfig.maxDisplay.toString(),
                    appConfig.producer
                )
            }

            if (appConfig.timeBetweenDisplaySec < 0) {
                publishInvalidConfigEvent(
                    "timeBetweenDisplaySec",
                    appConfig.timeBetweenDisplaySec.toString(),
                    appConfig.producer
                )
            }
        } catch (e: Exception) {
            // This outer catch covers getting the prefix, logging and obtaining the preferences,
            // so a failure there stops both storing and reporting.
            SdkLogger.IAM.e(TAG, e) { "Failed to process [InApp Config] data" }
        }
    }

    private fun clearStoredConfig() {
        // If the preferences cannot be obtained, clearing is abandoned after logging the error.
        val prefs = try {
            getModulePreferences()
        } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { "Failed to clear config preferences" }
            return
        }
        try {
            prefs.edit {
                // clear() removes every key in that preference file, not only the per-producer
                // settings written by this class.
                clear()
            }
        } catch (e: Exception) {
            // Failures while clearing are ignored
        }
    }

    private fun getModulePreferences(): SharedPreferences = storageManager.moduleSharedPreferences

    /**
     * MCE and MAM map to short fixed prefixes; any other producer uses its enum name, which gives
     * it a separate set of keys.
     */
    private fun Event.Producer.getProducerPrefix(): String {
        return when (this) {
            Event.Producer.MCE_MODULE -> "MCE"
            Event.Producer.MAM_MODULE -> "MAM"
            else -> name
        }
    }

    private fun publishInvalidConfigEvent(
        property: String,
        value: String,
        producer: Event.Producer
    ) {
        // Each event is published inside its own try, so a failed publish is logged and the caller
        // still reports the remaining invalid fields.
        try {
            val event = InvalidConfigEvent(
                invalidConfigurationKey = property,
                invalidConfigurationValue = value,
                reason = "Value must be >= 0",
                source = producer
            )
            sdkComponents.eventMessenger.publish(event)
            // The warning is logged only once publish has returned without throwing.
            SdkLogger.IAM.w(TAG) { "Invalid config value: $property=$value for source $producer" }
        } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { "Failed to publish InvalidConfigEvent for $property" }
        }
    }
}
