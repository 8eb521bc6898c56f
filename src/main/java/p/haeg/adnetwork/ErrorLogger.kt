/*
 * Writes the SDK's messages and exceptions to logcat under one tag, with the level set by the
 * method: debug for log(message), info for logMessage, warning for log(throwable) and warn, and
 * error for logError and logException.
 */
package p.haeg.adnetwork

import android.util.Log

/** The SDK's log of its own errors and notes, written to logcat under the tag "MibeFen". */
object ErrorLogger {
    private const val TAG = "MibeFen"

    @JvmStatic
    fun log(throwable: Throwable?) {
        // A null throwable logs an empty message without a stack trace.
        Log.w(TAG, throwable?.message.orEmpty(), throwable)
    }

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message.orEmpty())
    }

    @JvmStatic
    fun logError(throwable: Throwable?) {
        Log.e(TAG, throwable?.message.orEmpty(), throwable)
    }

    @JvmStatic
    fun logError(message: String?) {
        Log.e(TAG, message.orEmpty())
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.e(TAG, "Exception in the SDK", throwable)
    }

    @JvmStatic
    fun logMessage(message: String?) {
        Log.i(TAG, message.orEmpty())
    }

    @JvmStatic
    fun warn(message: String?) {
        Log.w(TAG, message.orEmpty())
    }
}
