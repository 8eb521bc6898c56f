package unnamed

import timber.log.Timber

/**
 * The app's log calls, written through Timber.
 */
object Logger {
    /**
     * Every call passes the message through as is; Timber's planted trees decide whether it is
     * written.
     */
    fun d(message: String) = Timber.d(message)

    fun w(message: String) = Timber.w(message)

    fun e(message: String) = Timber.e(message)
}
