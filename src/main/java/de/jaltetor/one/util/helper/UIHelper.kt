package de.jaltetor.one.util.helper

import android.content.Context
import android.content.res.Configuration

/**
 * Delay in milliseconds.
 */
private const val ARTICLE_PLACEHOLDER_DELAY: Long = 150L

object UIHelper {
    fun isDarkModeEnabled(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
