/*
 * Smoke test of the start: the application Robolectric created must be App, the global Koin
 * context must hold a ContentRepository, and the launcher activity must come up with its view
 * container shown.
 */
package de.jaltetor.one

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ContentRepository

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun programStarts() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue("application is ${app.javaClass}", app is App)
        assertNotNull(GlobalContext.get().get<ContentRepository>())
        // The !! fails the test if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertTrue(activity.binding.root.findViewById<android.view.View>(R.id.viewContainer).isShown)
    }
}
