/*
 * Starts an ACTION_VIEW intent for url, so the system chooses the app that handles it.
 */
package com.prirador.shared.utils.extensions

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri

fun Context.openExternalBrowser(url: String) = startActivity(
    Intent(
        Intent.ACTION_VIEW,
        url.toUri(),
    ),
)
