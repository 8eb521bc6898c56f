/*
 * Starts LogoutActivity with the logout URL in an extra and checks both ways it ends. A valid URL
 * is passed on in a VIEW intent for the browser. The redirect then arrives as a new intent on the
 * same activity, which finishes with RESULT_OK. A string that is not a URL makes the activity
 * finish during setup with its invalid-URL result code.
 */
package de.jaltetor.one.ui._base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The logout page opens in the browser; its redirect back ends the logout with RESULT_OK, and a
 * logout URL that cannot be opened is answered with the code the controller reads as invalid.
 */
@RunWith(RobolectricTestRunner::class)
class LogoutActivityTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * The extra key is the one under which LogoutActivity is expected to find the URL.
     */
    private fun intent(url: String) =
        Intent(ApplicationProvider.getApplicationContext(), LogoutActivity::class.java)
            .putExtra("logout_uri_param_name", url)

    @Test
    fun logoutPageRedirectFinishesTheLogout() {
        // The service parameter names the same redirect URI that is delivered back below.
        val url = "http://127.0.0.1:1/logout?service=com.example.newsapp.logout:/oauth2redirect"
        val controller = Robolectric.buildActivity(LogoutActivity::class.java, intent(url)).setup()
        val browser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse(url), browser.data)

        // newIntent hands the redirect to the already running activity, as the browser's return
        // would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.example.newsapp.logout:/oauth2redirect")))
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)

        val invalid = Robolectric.buildActivity(LogoutActivity::class.java, intent("not a url")).setup().get()
        assertTrue(invalid.isFinishing)
        assertEquals(LogoutActivity.RESULT_CODE_LOGOUT_URL_INVALID, shadowOf(invalid).resultCode)
    }
}
