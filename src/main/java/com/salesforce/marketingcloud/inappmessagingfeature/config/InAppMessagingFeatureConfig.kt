package com.salesforce.marketingcloud.inappmessagingfeature.config

import android.content.Context
import android.graphics.Typeface
import com.salesforce.marketingcloud.UrlHandler
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessageManager
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener
import com.salesforce.marketingcloud.sfmcsdk.modules.inappmessagingfeature.InAppMessagingFeatureModuleConfig

/**
 * Configuration class for InAppMessagingFeature initialization.
 *
 * This class wraps the [InAppMessagingFeature.init] method. It validates the configuration
 * and provides safe error handling during initialization.
 *
 * Example usage:
 * ```kotlin
 * val config = InAppMessagingFeatureConfig.builder()
 *     .setEventListener(customEventListener)
 *     .setUrlHandler(customUrlHandler)
 *     .setStatusBarColor(Color.BLUE)
 *     .build()
 * ```
 */
class InAppMessagingFeatureConfig(
    /**
     * Custom event listener for IAM events.
     */
    val eventListener: InAppMessageManager.EventListener? = null,
    /**
     * Custom URL handler for navigation events.
     */
    val urlHandler: UrlHandler? = null,
    /**
     * Optional Typeface to be used in the IAM.
     */
    val typeface: Typeface? = null,
    /**
     * Optional Status bar color to be used in the IAM.
     */
    val statusBarColor: Int? = null
) : InAppMessagingFeatureModuleConfig() {

    companion object {
        private const val TAG = "InAppMessagingFeatureConfig"

        /**
         * Creates a new Builder for InAppMessagingFeatureConfig.
         */
        @JvmStatic
        fun builder(): Builder = Builder()

        /**
         * Allows Kotlin DSL construction, for example InAppMessagingFeatureConfig { statusBarColor
         * = 0xFF0000FF.toInt() }, which builds right away.
         */
        operator fun invoke(init: Builder.() -> Unit) = Builder().apply(init).build()
    }

    /**
     * Builder for creating InAppMessagingFeatureConfig instances.
     */
    class Builder {
        private var _eventListener: InAppMessageManager.EventListener? = null
        private var _urlHandler: UrlHandler? = null
        private var _typeface: Typeface? = null
        private var _statusBarColor: Int? = null

        /**
         * Internal, so callers outside the module go through builder(), the DSL invoke or
         * toBuilder().
         */
        internal constructor()

        // Copy from existing config
        internal constructor(config: InAppMessagingFeatureConfig) {
            _eventListener = config.eventListener
            _urlHandler = config.urlHandler
            _typeface = config.typeface
            _statusBarColor = config.statusBarColor
        }

        /**
         * The event listener for callback events.
         */
        var eventListener: InAppMessageManager.EventListener?
            get() = _eventListener
            set(value) {
                _eventListener = value
            }

        /**
         * The URLHandler for Modules to interact with.
         */
        var urlHandler: UrlHandler?
            get() = _urlHandler
            set(value) {
                _urlHandler = value
            }

        /**
         * The custom Typeface to be used in the IAM.
         */
        var typeface: Typeface?
            get() = _typeface
            set(value) {
                _typeface = value
            }

        /**
         * The color for the status bar.
         */
        var statusBarColor: Int?
            get() = _statusBarColor
            set(value) {
                _statusBarColor = value
            }

        /**
         * Sets the event listener for callback events
         */
        fun setEventListener(listener: InAppMessageManager.EventListener?): Builder {
            _eventListener = listener
            return this
        }

        /**
         * Sets the URLHandler for Modules to interact with.
         */
        fun setUrlHandler(handler: UrlHandler?): Builder {
            _urlHandler = handler
            return this
        }

        /**
         * Sets a custom Typeface to be used in the IAM.
         */
        fun setTypeface(typeface: Typeface): Builder {
            _typeface = typeface
            return this
        }

        /**
         * Sets the color for the status bar.
         */
        fun setStatusBarColor(color: Int): Builder {
            _statusBarColor = color
            return this
        }
        /**
         * Builds the InAppMessagingFeatureConfig instance.
         */
        fun build(): InAppMessagingFeatureConfig {
            return InAppMessagingFeatureConfig(
                eventListener = _eventListener,
                urlHandler = _urlHandler,
                typeface = _typeface,
                statusBarColor = _statusBarColor
            )
        }
    }

    /**
     * Initializes the In-App Messaging Feature with this configuration.
     *
     * This method validates the configuration and calls [InAppMessagingFeature.init]
     * with the provided callbacks. The initialization status is then used to notify
     * the ready listener.
     */
    override fun init(
        context: Context,
        components: SFMCSdkComponents,
        listener: ModuleReadyListener
    ) {
        // Every failure path ends in listener.ready(null), so the ready listener is always called
        // exactly once per path, whether init succeeds or fails.
        try {
            SdkLogger.IAM.d(TAG) { "Initializing InAppMessagingFeature with application ID: $moduleApplicationId" }

            validateConfiguration()

            // Passes this config to the feature, so its listener, handler, typeface and color are
            // the ones the feature sees.
            InAppMessagingFeature.init(
                context,
                this,
                components,
                listener = { status ->
                    SdkLogger.IAM.d(TAG) { "InAppMessagingFeature initialization completed with status: $status" }
                    try {
                        // A status that is not usable reports null and the message of its
                        // unrecoverable exception, if there is one.
                        if (status.isUsable) {
                            // Get the initialized instance and pass it to the ready listener
                            val instance = InAppMessagingFeature.getInstance()
                            SdkLogger.IAM.d(TAG) { "InAppMessagingFeature module is ready" }
                            listener.ready(
                                instance
                            )
                        } else {
                            SdkLogger.IAM.e(TAG) {
                                "InAppMessagingFeature initialization failed: ${status.unrecoverableException?.message}"
                            }
                            listener.ready(null)
                        }
                    } catch (e: Exception) {
                        SdkLogger.IAM.e(TAG, e) { "Failed to get InAppMessagingFeature instance after initialization" }
                        listener.ready(null)
                    }
                },
            )

        } catch (e: Exception) {
            SdkLogger.IAM.e(TAG, e) { "Failed to initialize InAppMessagingFeature" }
            listener.ready(null)
        }
    }

    /**
     * Forwards the ready notification to [InAppMessagingFeature].
     */
    override fun notifyReady() {
        InAppMessagingFeature.notifyReady()
    }

    /**
     * Converts this config to a [Builder] for copying and modifying.
     */
    fun toBuilder(): Builder = Builder(this)

    /**
     * Validates the configuration before initialization.
     */
    private fun validateConfiguration() {
        /*
         * TODO - If any validation is required add here
         */
        SdkLogger.IAM.d(TAG) { "Configuration validation passed" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match keeps equality symmetric, because subclasses never compare equal to
        // this class.
        if (other?.javaClass != InAppMessagingFeatureConfig::class.java) return false
        other as InAppMessagingFeatureConfig

        if (moduleApplicationId != other.moduleApplicationId) return false
        // Listeners and handlers are compared with their own equals, which is usually identity, so
        // two configs built with different listener objects are not equal.
        if (eventListener != other.eventListener) return false
        if (urlHandler != other.urlHandler) return false
        if (typeface != other.typeface) return false
        if (statusBarColor != other.statusBarColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal configs always hash the same; a null color
        // contributes 0.
        var result = moduleApplicationId.hashCode()
        result = 31 * result + (eventListener?.hashCode() ?: 0)
        result = 31 * result + (urlHandler?.hashCode() ?: 0)
        result = 31 * result + (typeface?.hashCode() ?: 0)
        result = 31 * result + (statusBarColor ?: 0)
        return result
    }

    /**
     * Logs only class names and whether a typeface is set, not the listener or typeface objects
     * themselves.
     */
    override fun toString(): String {
        return "InAppMessagingFeatureConfig(" +
                "moduleApplicationId=$moduleApplicationId, " +
                "eventListener=${eventListener?.javaClass?.name}, " +
                "urlHandler=${urlHandler?.javaClass?.name}, " +
                "customTypefaceSet=${typeface != null}, " +
                "statusBarColor=${statusBarColor}" +
                ")"
    }
}
