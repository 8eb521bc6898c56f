package unnamed

import android.app.Application
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import de.jaltetor.one.MainActivity
import de.jaltetor.one.awaitMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * ShortcutHelper opens the paywall sheet on the resumed activity; the sheet asks the controller
 * for offers (the gateway stand-in's paywall products) and marks the paywall visible while it is shown.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallSheetTest {
    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        stopKoin()
    }

    @Test
    fun paywallSheetOpensOnResumedActivity() {
        val koin = GlobalContext.get()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val paywall = koin.get<PaywallController>()
        val shortcuts = koin.get<ShortcutHelper>()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The sheet's progress indicator animates without end; frames then run only when the clock moves.
        ShadowChoreographer.setPaused(true)

        val sheet = shortcuts.showDialog(PaywallDialogState.PaywallDialogData(PaywallFragment.SheetOptions()))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sheet is PaywallFragment)
        assertTrue(sheet!!.dialog!!.isShowing)
        assertTrue(sheet.requireView() is ComposeView)
        assertTrue(paywall.isVisible())
        assertEquals(PaywallFragment.SheetOptions(), sheet.requireArguments().getParcelable<PaywallFragment.SheetOptions>("options"))

        // Play has no offers here, so the paywall's own offer ids pick the gateway's products.
        awaitMainLooper(seconds = 10) { paywall.state.value.offers.isNotEmpty() }
        assertEquals(listOf("Digitalpass Monat", "Digitalpass Jahr"), paywall.state.value.offers.map { it.name })
        assertEquals(listOf("Jetzt testen", "Jahresabo abschließen"), paywall.state.value.offers.map { it.buttonLabel })
    }
}
