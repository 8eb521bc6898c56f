/*
 * Collects static helpers for the push feature: a blank-string check that throws, a PendingIntent
 * flag adjuster keyed to the platform level, and a polling wait on PushFeature state. The wait
 * loop sleeps in bounded steps until PushFeature reports ready or initializing, the deadline
 * passes, or a sleep throws, then checks that state once more for its result.
 */
package com.salesforce.marketingcloud.pushfeature.util

import android.app.PendingIntent
import android.os.Build
import android.text.TextUtils
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.util.Locale
import kotlin.jvm.internal.Ref

class Utils {
    companion object {
        private const val TAG = "PushFeatureUtils"
        val MT_DEFAULT_LOCALE: Locale = Locale.US

        @JvmStatic
        fun checkNotEmpty(value: String?, lazyMessage: () -> Any): String {
            // Null, empty and whitespace-only strings all fail; the message lambda runs only on
            // failure.
            if (value == null || TextUtils.getTrimmedLength(value) == 0) {
                throw IllegalStateException(lazyMessage().toString())
            }
            return value
        }

        fun appendImmutableFlagIfApplicable(flags: Int): Int {
            // FLAG_IMMUTABLE is added only on API 31 (S) and above; lower levels get the flags
            // unchanged.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags or PendingIntent.FLAG_IMMUTABLE
            } else {
                flags
            }
        }

        fun isAtLeastO(): Boolean {
            return true
        }

        private fun formatWaitMessage(waitTime: Ref.LongRef, now: Ref.LongRef, startTime: Long): String {
            return "PushFeature is not yet ready or initializing. Trying again in ${waitTime.element}ms. Elapsed: ${now.element - startTime}ms"
        }

        private fun getWaitErrorMessage(): String {
            return "Encountered exception while waiting for PushFeature initialization to be triggered by the application."
        }

        private fun canWaitForPushFeature(): Boolean {
            return PushFeature.isReady()
                    || PushFeature.isInitializing()
        }

        fun waitForReadyOrInit(timeToWait: Long, checkInterval: Long): Boolean {
            // A non-positive timeout means one check with no sleeping.
            return if (timeToWait <= 0) {
                canWaitForPushFeature()
            } else {
                var hadError = false
                val interval = minOf(checkInterval, timeToWait)
                val start = System.currentTimeMillis()
                val now = Ref.LongRef().apply { element = start }
                val waitTime = Ref.LongRef()
                while (start + timeToWait > now.element && !hadError && !canWaitForPushFeature()) {
                    try {
                        // The last sleep is cut to the time left: with timeToWait 1000 and
                        // interval 300, at start+900 it sleeps 100.
                        waitTime.element = if (now.element + interval <= start + timeToWait) {
                            interval
                        } else {
                            start + timeToWait - now.element
                        }
                        SdkLogger.Push.d(TAG) { formatWaitMessage(waitTime, now, start) }
                        Thread.sleep(waitTime.element)
                    } catch (e: Exception) {
                        SdkLogger.Push.e(TAG, e) { getWaitErrorMessage() }
                        hadError = true
                    }

                    now.element = System.currentTimeMillis()
                }
                return canWaitForPushFeature()
            }
        }
    }
}
