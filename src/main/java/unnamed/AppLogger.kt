package unnamed

import timber.log.Timber

/**
 * The app's log calls, written through Timber; logger is the same log for callers that hold a
 * logger object.
 */
object AppLogger {
    fun d(message: String) = Timber.d(message)

    fun e(message: String) = Timber.e(message)

    fun e(t: Throwable) = Timber.e(t)

    fun e(t: Throwable, message: String) = Timber.e(t, message)

    fun w(message: String) = Timber.w(message)

    fun w(t: Throwable, message: String) = Timber.w(t, message)

    fun logError(message: String) = Timber.e(message)

    /**
     * The same calls as the outer functions, on an object that can be handed around; the outer
     * calls and these write to Timber alike.
     */
    val logger = Log

    object Log {
        fun d(message: String) = Timber.d(message)

        fun d(t: Throwable) = Timber.d(t)

        fun e(message: String) = Timber.e(message)

        /**
         * The message comes first here, unlike the outer e(t, message); Timber still gets the
         * throwable first.
         */
        fun e(message: String, t: Throwable) = Timber.e(t, message)

        fun w(t: Throwable, message: String) = Timber.w(t, message)
    }
}
