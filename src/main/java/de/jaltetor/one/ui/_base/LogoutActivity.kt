package de.jaltetor.one.ui._base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens the sign-in server's end-session page (extra "logout_uri_param_name") in a custom tab.
 * The page redirects back to this activity when the session is closed: RESULT_OK; closing the tab
 * before that gives RESULT_CANCELED; a URL that cannot be opened gives RESULT_CODE_LOGOUT_URL_INVALID.
 */
class LogoutActivity : AppCompatActivity() {
    /**
     * Records whether the tab was launched. It is kept across recreation, so a recreated activity
     * neither launches the tab again nor mistakes its first resume for a closed tab.
     */
    private var logoutPageOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logoutPageOpened = savedInstanceState?.getBoolean(KEY_PAGE_OPENED) ?: false
        val logoutUri = logoutUri()
        // Only http and https links are opened; anything else returns
        // RESULT_CODE_LOGOUT_URL_INVALID before a tab is launched.
        if (logoutUri == null || (logoutUri.scheme != "https" && logoutUri.scheme != "http")) {
            setResult(RESULT_CODE_LOGOUT_URL_INVALID)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The end-session page redirected back to the app.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // After the redirect's finish() this resume still runs, and returning here keeps RESULT_OK
        // from being replaced by RESULT_CANCELED.
        if (isFinishing) return
        if (!logoutPageOpened) {
            logoutPageOpened = true
            try {
                // The !! holds because onCreate has already finished the activity when the URI was
                // missing.
                CustomTabsIntent.Builder().build().launchUrl(this, logoutUri()!!)
            } catch (e: ActivityNotFoundException) {
                setResult(RESULT_CODE_LOGOUT_URL_INVALID)
                finish()
            }
            // Returning here leaves the activity waiting for the redirect or for the next resume.
            return
        }
        // Back in front without a redirect: the tab was closed before the logout finished.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun logoutUri(): Uri? = intent.getStringExtra(EXTRA_LOGOUT_URI)?.let(Uri::parse)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PAGE_OPENED, logoutPageOpened)
    }

    companion object {
        const val EXTRA_LOGOUT_URI = "logout_uri_param_name"
        const val RESULT_CODE_LOGOUT_URL_INVALID = 1001
        private const val KEY_PAGE_OPENED = "logout_page_opened"
    }
}
