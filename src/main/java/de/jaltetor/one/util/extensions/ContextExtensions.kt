package de.jaltetor.one.util.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import de.jaltetor.one.R
import unnamed.Logger2

fun Context.isTablet(): Boolean = resources.getBoolean(R.bool.isTablet)

@Composable
fun isTablet(): Boolean = LocalContext.current.isTablet()

/**
 * Opens a mail to the customer service address; does nothing when no mail app is installed.
 */
fun Context.openServiceMailClient(subject: String? = null, body: String? = null) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
        subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
        body?.let { putExtra(Intent.EXTRA_TEXT, it) }
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Logger2.e(e, "No mail app to write to customer service")
    }
}

/**
 * Opens the dialer with the customer service number; does nothing when no dialer is installed.
 */
fun Context.openServiceDialer() {
    try {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_number))))
    } catch (e: ActivityNotFoundException) {
        Logger2.e(e, "No dialer to call customer service")
    }
}
