package de.jaltetor.one.util.helper

import android.content.Context
import android.os.Build
import com.prirador.shared.utils.extensions.getAppVersionName

/**
 * The body of a feedback mail: room for the message, then the app and device details support
 * needs.
 */
class FeedbackMailHelper {

    /**
     * Three blank lines leave room for the user's text above the "--" separator. The device line
     * then reads e.g. "Android: 14 (API 34)".
     */
    fun buildFeedbackMail(context: Context): String =
        "\n\n\n--\n" +
            "App: ${context.packageName} ${context.getAppVersionName()}\n" +
            "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n" +
            "Gerät: ${Build.MANUFACTURER} ${Build.MODEL}"
}
