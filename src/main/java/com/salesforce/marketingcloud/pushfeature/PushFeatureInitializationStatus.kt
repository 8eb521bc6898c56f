package com.salesforce.marketingcloud.pushfeature

/**
 * Defines the current overall status and the status of each individual [PushFeatureModuleComponent] initialization.
 *
 *
 *
 * [status]   If there were any unrecoverable errors, then the overall [PushFeature] status will be [Status.FAILED]
 * and PushFeature will not function.
 *
 *
 * [unrecoverableException]    An exception will be present if initialization fails fatally
 *
 * [pushManagerError]   If there was a recoverable error with the initialization of the individual
 * [PushManager] of a [PushFeatureModuleComponent] that [PushFeature] requires. [PushFeature] will be
 * usable if PushManager is not ready
 *
 *
 */
class PushFeatureInitializationStatus(
    val status: Status,
    val unrecoverableException: Throwable?,
    val pushManagerError: Boolean,
    val initializedComponents: List<String>,
    val isUsable: Boolean = (status != Status.FAILED)
) {
    /**
     * Collects results while components initialize; only the first build() snapshot is shaped by
     * what was reported before it.
     */
    internal class Builder {
        private var unrecoverableException: Throwable? = null
        private var pushManagerError = false
        private val initializedComponents = mutableListOf<String>()
        /**
         * False once any unrecoverable exception has been recorded; a later call cannot clear it.
         */
        fun canContinue(): Boolean {
            return unrecoverableException == null
        }

        /**
         * A second call replaces the earlier throwable, so only the last one is reported.
         */
        fun unrecoverableException(throwable: Throwable) {
            unrecoverableException = throwable
        }

        fun pushManagerError(error: Boolean) {
            this.pushManagerError = error
        }

        fun addInitializedComponent(componentName: String) {
            initializedComponents.add(componentName)
        }

        /**
         * Status precedence: an unrecoverable exception gives FAILED even if pushManagerError is
         * set; otherwise pushManagerError gives COMPLETED_WITH_DEGRADED_FUNCTIONALITY, else
         * SUCCESS.
         */
        fun build(): PushFeatureInitializationStatus {
            return PushFeatureInitializationStatus(
                if (canContinue()) if (pushManagerError) Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY else Status.SUCCESS else Status.FAILED,
                unrecoverableException,
                pushManagerError,
                listOf(*initializedComponents.toTypedArray())
            )
        }
    }

    enum class Status { SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED }

    override fun toString(): String {
        return "PushFeatureInitializationStatus(status=$status, unrecoverableException=$unrecoverableException, pushManagerError=$pushManagerError, initializedComponents=$initializedComponents, isUsable=$isUsable)"
    }

    companion object {
        internal fun builder(): Builder {
            return Builder()
        }
    }
}
