package com.salesforce.marketingcloud.pushfeature.config

import android.content.Context
import com.salesforce.marketingcloud.UrlHandler
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.pushfeature.notifications.NotificationManager.ShouldShowNotificationListener
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleReadyListener
import com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature.PushFeatureModuleConfig

/**
 * Configuration for the PushFeature module.
 *
 * This class holds all the settings required to initialize the PushFeature module,
 * which enables push notification capabilities in your application.
 */
data class PushFeatureConfig internal constructor(
    /**
     * The sender ID for your application.
     * **Optional**: must not be blank if provided.
     */
    val senderId: String?,
    val notificationCustomizationOptions: NotificationCustomizationOptions,
    val shouldShowNotificationListener: ShouldShowNotificationListener?,
    val urlHandler: UrlHandler?
) : PushFeatureModuleConfig() {
    /**
     * Builder for creating PushFeatureConfig instances
     */
    class Builder {
        private var senderId: String? = null
        private var notificationCustomizationOptions: NotificationCustomizationOptions? = null
        private var shouldShowNotificationListener: ShouldShowNotificationListener? = null
        private var urlHandler: UrlHandler? = null

        constructor()

        internal constructor(config: PushFeatureConfig) {
            senderId = config.senderId
            notificationCustomizationOptions = config.notificationCustomizationOptions
            shouldShowNotificationListener = config.shouldShowNotificationListener
            urlHandler = config.urlHandler
        }

        /**
         * Sets the sender ID.
         *
         * @param senderId The sender ID.
         * @return This Builder to allow for chaining of calls.
         */
        fun setSenderId(senderId: String?): Builder = apply {
            this.senderId = senderId
        }
        fun setNotificationCustomizationOptions(notificationCustomizationOptions: NotificationCustomizationOptions): Builder =
            apply {
                this.notificationCustomizationOptions = notificationCustomizationOptions
            }
        fun setShouldShowNotificationListener(shouldShowNotificationListener: ShouldShowNotificationListener?): Builder =
            apply {
                this.shouldShowNotificationListener = shouldShowNotificationListener
            }
        fun setUrlHandler(urlHandler: UrlHandler?): Builder = apply {
            this.urlHandler = urlHandler
        }

        /**
         * Builds the PushFeatureConfig instance.
         *
         * The `senderId` may be null.
         *
         * @return The constructed PushFeatureConfig.
         * @throws IllegalArgumentException if notificationCustomizationOptions is missing
         * or if senderId is provided but is blank.
         */
        fun build(): PushFeatureConfig {
            // Both checks throw IllegalArgumentException; a null senderId passes, but an empty or
            // whitespace-only one fails.
            return notificationCustomizationOptions?.let { options ->
                // Only validate senderId if it's provided
                if (senderId?.isBlank() == true) {
                    throw IllegalArgumentException("The senderId cannot be empty if provided.")
                }

                PushFeatureConfig(
                    senderId = senderId,
                    notificationCustomizationOptions = options,
                    shouldShowNotificationListener = shouldShowNotificationListener,
                    urlHandler = urlHandler
                )
            } ?: run {
                throw IllegalArgumentException("notificationCustomizationOptions == null")
            }
        }
    }

    companion object {
        private const val TAG = "PushFeatureConfig"

        /**
         * Creates a new Builder for PushFeatureConfig
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /**
     * The returned Builder copies every field, so build() on it gives an equal config until a
     * setter changes something.
     */
    fun toBuilder(): Builder = Builder(this)

    /**
     * Performs validation of the configuration before initialization.
     * Logs specific information about the validation process.
     */
    private fun validateConfiguration() {
        // senderId may be null, but must not be blank if provided
        if (senderId != null) {
            // Repeats the check in Builder.build(), so the rule also holds for configs created
            // through copy().
            require(senderId.isNotBlank()) { "senderId cannot be blank if provided" }
        }

        SdkLogger.Push.d(TAG) { "Configuration validation passed" }
    }

    override fun init(
        context: Context,
        components: SFMCSdkComponents,
        listener: ModuleReadyListener
    ) {
        // Any exception thrown synchronously during setup still answers the listener, with null,
        // so the caller is never left waiting.
        try {
            SdkLogger.Push.d(TAG) { "Initializing Push Feature Module with application ID: $moduleApplicationId" }

            // Validate configuration first to fail fast
            validateConfiguration()

            PushFeature.init(
                context,
                this,
                components
            ) { status ->
                SdkLogger.Push.d(TAG) { "PushFeature initialization completed with status: $status" }

                // getInstance or listener.ready may throw inside the callback; this catch turns
                // that into ready(null).
                try {
                    // COMPLETED_WITH_DEGRADED_FUNCTIONALITY still counts as usable, so the
                    // listener receives an instance even when pushManager failed.
                    if (status.isUsable) {
                        val instance = PushFeature.getInstance()
                        SdkLogger.Push.d(TAG) { "PushFeature module is ready" }
                        listener.ready(instance)
                    } else {
                        SdkLogger.Push.e(TAG) { "PushFeature initialization failed: ${status.unrecoverableException?.message}" }
                        // The exception message may be null when status is FAILED without a
                        // throwable; the log then shows "null".
                        listener.ready(null)
                    }
                } catch (e: Exception) {
                    // If listener.ready(instance) itself throws, ready is called a second time,
                    // this time with null.
                    SdkLogger.Push.e(TAG, e) { "Failed to get PushFeature instance after initialization" }
                    listener.ready(null)
                }
            }
        } catch (e: Exception) {
            SdkLogger.Push.e(TAG, e) { "Failed to initialize Push Feature Module" }
            listener.ready(null)
        }
    }

    override fun notifyReady() = PushFeature.notifyReady()

    // Listeners and URL handlers are compared by identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushFeatureConfig) return false
        return moduleApplicationId == other.moduleApplicationId &&
            senderId == other.senderId &&
            notificationCustomizationOptions == other.notificationCustomizationOptions &&
            shouldShowNotificationListener === other.shouldShowNotificationListener &&
            urlHandler === other.urlHandler
    }

    /**
     * Must match equals: identityHashCode for the reference-compared fields, and 0 for a null
     * field, consistent with equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = moduleApplicationId.hashCode()
        result = 31 * result + (senderId?.hashCode() ?: 0)
        result = 31 * result + notificationCustomizationOptions.hashCode()
        result = 31 * result + (shouldShowNotificationListener?.let { System.identityHashCode(it) } ?: 0)
        result = 31 * result + (urlHandler?.let { System.identityHashCode(it) } ?: 0)
        return result
    }
 }
