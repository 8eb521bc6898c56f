/*
 * Holds the settings for one background job and moves them to and from WorkManager Data. The
 * Builder checks the module name and job ID and fills in defaults: a connected network,
 * cancellable, a 60-second initial backoff, exponential backoff, zero retries and REPLACE. toData
 * writes each field except constraints under a fixed string key. fromData reads those keys back
 * through the same Builder, so its checks and defaults apply again. Extras are stored as the map's
 * toString text and parsed back, so every extras value returns as a String.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler

import androidx.annotation.IntDef
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Configuration for a background job.
 */
data class JobConfig internal constructor(
    val moduleName: String,
    val jobId: String?,
    val constraints: Constraints,
    val isCancellable: Boolean,
    val initialBackOff: Long,
    val backoffPolicy: BackoffPolicy,
    val tag: String?,
    val retry: Int,
    val conflictStrategy: Int,
    val extras: Map<String, Any?>?,
) {

    /**
     * toData stores the policy by its constant name and fromData restores it with valueOf, which
     * throws for a name that is not one of these constants.
     */
    enum class BackoffPolicy {
        NONE,
        LINEAR,
        EXPONENTIAL,
    }

    /**
     * The annotation limits callers of conflictStrategy() to REPLACE, APPEND or KEEP only at lint
     * time; with SOURCE retention nothing checks the value at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REPLACE, APPEND, KEEP)
    internal annotation class ConflictStrategy

    /**
     * Holds mutable fields until build() copies them into a JobConfig; defaults are set in the
     * constructor, so each setter only overrides one field.
     */
    class Builder {
        private var moduleName: String
        private var jobId: String? = null
        private var constraints: Constraints
        private var isCancellable: Boolean
        private var initialBackOff: Long
        private var backoffPolicy: BackoffPolicy
        private var tag: String? = null
        private var retry: Int
        private var conflictStrategy: Int
        private var extras: Map<String, Any?>? = null

        /**
         * Constructs a builder with the required [moduleName].
         *
         * @param moduleName The name of the module this job belongs to.
         * @param jobId The unique identifier for the job.
         *
         */
        constructor(moduleName: String, jobId: String? = null) {
            this.moduleName = moduleName
            this.jobId = jobId
            // Trimming first means a whitespace-only name such as "  " is rejected as well as "".
            // moduleName is checked before jobId, so its error wins when both are bad.
            if (this.moduleName.trim().isEmpty()) {
                throw IllegalArgumentException("moduleName must not be empty or blank if provided")
            }
            // A null jobId is allowed; only a non-null value that is blank after trimming is
            // rejected.
            if (this.jobId != null && (this.jobId as String).trim().isEmpty()) {
                throw IllegalArgumentException("jobId must not be empty or blank if provided")
            }
            constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            isCancellable = true
            initialBackOff = DEFAULT_INITIAL_BACKOFF_IN_MS
            backoffPolicy = BackoffPolicy.EXPONENTIAL
            retry = 0
            conflictStrategy = REPLACE
        }

        /**
         * Assigns a tag to the job, defaulting to the module name if null.
         */
        fun tag(tag: String?): Builder {
            // The fallback is the module name at the moment tag() is called, so calling
            // moduleName() afterwards does not change the tag. If tag() is never called, the tag
            // stays null.
            this.tag = tag ?: moduleName
            return this
        }

        /**
         * Sets constraints, defaulting to network connectivity if null.
         */
        fun constraints(constraints: Constraints?): Builder {
            // Passing null restores the same connected-network default the constructor sets.
            this.constraints = constraints ?: Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            return this
        }

        /**
         * Sets whether the job can be cancelled.
         */
        fun isCancellable(isCancellable: Boolean): Builder {
            this.isCancellable = isCancellable
            return this
        }

        /**
         * Sets the Initial backoff for the job.
         */
        fun initialBackOff(initialBackOff: Long?): Builder {
            // Null resets the value to the 60000 ms default rather than keeping an earlier
            // setting.
            this.initialBackOff = initialBackOff ?: DEFAULT_INITIAL_BACKOFF_IN_MS
            return this
        }

        /**
         * Sets the backoff policy for the job, defaulting to EXPONENTIAL.
         */
        fun backoffPolicy(backoffPolicy: BackoffPolicy?): Builder {
            this.backoffPolicy = backoffPolicy ?: BackoffPolicy.EXPONENTIAL
            return this
        }

        /**
         * Sets the job ID, must not be blank.
         *
         * @param jobId Unique identifier.
         */
        fun jobId(jobId: String?): Builder {
            // Applies the same rule as the constructor: null clears the ID, and a blank string
            // throws.
            if (jobId != null && jobId.trim().isEmpty()) {
                throw IllegalArgumentException("jobId cannot be empty or blank when provided")
            }
            this.jobId = jobId
            return this
        }

        /**
         * Sets the module name, must not be blank.
         *
         * @param moduleName Module name.
         */
        fun moduleName(moduleName: String): Builder {
            if (moduleName.trim().isEmpty()) {
                throw IllegalArgumentException("moduleName cannot be empty or blank")
            }
            this.moduleName = moduleName
            return this
        }

        /**
         * Sets the amount of retry attempts for the job.
         *
         * @param retry Number of retries.
         */
        fun retry(retry: Int): Builder {
            // Zero is accepted and is the default; only negative counts throw.
            if (retry < 0) {
                throw IllegalArgumentException("retry count cannot be negative")
            }
            this.retry = retry
            return this
        }

        /**
         * Sets the conflict strategy for the job.
         */
        fun conflictStrategy(@ConflictStrategy conflictStrategy: Int): Builder {
            // Any int is stored as given; build() does not check it against the three strategy
            // constants.
            this.conflictStrategy = conflictStrategy
            return this
        }

        /**
         * Sets extra data to persist with the job.
         */
        fun extras(extras: Map<String, Any?>?): Builder {
            // The map reference is kept as passed, so the built JobConfig holds the same map
            // object.
            this.extras = extras
            return this
        }

        /**
         * Builds and returns the immutable [JobConfig].
         */
        fun build(): JobConfig = JobConfig(
            moduleName,
            jobId,
            constraints,
            isCancellable,
            initialBackOff,
            backoffPolicy,
            tag,
            retry,
            conflictStrategy,
            extras,
        )
    }

    companion object {
        private const val TAG = "JobConfig"
        /**
         * 60000 ms is one minute, used both as the Builder default and as the fallback when Data
         * lacks the key.
         */
        private const val DEFAULT_INITIAL_BACKOFF_IN_MS = 60000L

        private const val KEY_JOB_ID = "jobId"
        private const val KEY_MODULE_NAME = "moduleName"
        private const val KEY_TAG = "tag"
        private const val KEY_IS_CANCELLABLE = "isCancellable"
        private const val KEY_INITIAL_BACKOFF = "initialBackOff"
        private const val KEY_BACKOFF_POLICY = "backoffPolicy"
        private const val KEY_RETRY = "retry"
        private const val KEY_CONFLICT_STRATEGY = "conflictStrategy"
        private const val KEY_EXTRAS = "extras"

        /**
         * Rebuilds a JobConfig from Data written by toData, using the same defaults for missing
         * keys: cancellable true, retry 0, REPLACE and EXPONENTIAL.
         */
        fun fromData(data: Data): JobConfig {
            // Constraints are never written to Data, so a restored config always requires a
            // connected network, whatever was set before.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // If the module name key is missing, getString gives null and toString() turns it into
            // the text "null", which passes the Builder's blank check.
            return Builder(data.getString(KEY_MODULE_NAME).toString(), data.getString(KEY_JOB_ID))
                .isCancellable(data.getBoolean(KEY_IS_CANCELLABLE, true))
                .initialBackOff(data.getLong(KEY_INITIAL_BACKOFF, DEFAULT_INITIAL_BACKOFF_IN_MS))
                .backoffPolicy(
                    BackoffPolicy.valueOf(
                        data.getString(KEY_BACKOFF_POLICY)
                            ?: BackoffPolicy.EXPONENTIAL.name,
                    ),
                )
                .tag(data.getString(KEY_TAG))
                .retry(data.getInt(KEY_RETRY, 0))
                .conflictStrategy(data.getInt(KEY_CONFLICT_STRATEGY, REPLACE))
                .constraints(
                    constraints,
                )
                .extras(parseExtras(data.getString(KEY_EXTRAS)))
                .build()
        }

        /**
         * Null jobId, tag and extras are written as null strings. fromData then treats a null tag
         * as a call to tag(null), so the restored tag becomes the module name.
         */
        fun toData(config: JobConfig): Data {
            return Data.Builder()
                .putString(KEY_MODULE_NAME, config.moduleName)
                .putString(KEY_JOB_ID, config.jobId)
                .putBoolean(KEY_IS_CANCELLABLE, config.isCancellable)
                .putLong(KEY_INITIAL_BACKOFF, config.initialBackOff)
                .putString(KEY_BACKOFF_POLICY, config.backoffPolicy.name)
                .putString(KEY_TAG, config.tag)
                .putInt(KEY_RETRY, config.retry)
                .putInt(KEY_CONFLICT_STRATEGY, config.conflictStrategy)
                .putString(KEY_EXTRAS, config.extras?.toString())
                .build()
        }

        /**
         * Parses extras from the string form of a map.
         * Returns null if the string is null or parsing fails.
         */
        private fun parseExtras(extrasString: String?): Map<String, Any?>? {
            return if (extrasString == null) {
                null
            } else {
                try {
                    // Strips braces, splits on commas and then on "=". For "{a=1, b=2}" this gives
                    // a to "1" and b to "2". An entry with no "=" fails destructuring and lands in
                    // the catch, so "{}" comes back as null. Text after a second "=" is dropped,
                    // and for a repeated key the later entry wins.
                    extrasString.trim('{', '}').split(",").associate { entry ->
                        entry.trim().split("=").let { (key, value) ->
                            key.trim() to value.trim()
                        }
                    }
                } catch (exception: Exception) {
                    // Failure is only logged as a warning; the job is still built with null
                    // extras.
                    SdkLogger.Unified.w(TAG) { exception.message.toString() }
                    null
                }
            }
        }

        /**
         * These ints are what toData stores under the conflict strategy key, so fromData can only
         * map them back while the values stay the same.
         */
        internal const val REPLACE = 0
        internal const val APPEND = 1
        internal const val KEEP = 2
    }
}
