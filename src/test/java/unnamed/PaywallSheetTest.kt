package unnamed

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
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
 * for offers (the gateway stand-in's paywall products), shows them on the paywall offer screen and
 * marks the paywall visible while it is shown.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallSheetTest {
    @After
    fun tearDown() {
        // ShadowChoreographer's paused flag is static and outlives this test, so it is reset here.
        ShadowChoreographer.setPaused(false)
        stopKoin()
    }

    @Test
    fun paywallSheetOpensOnResumedActivity() {
        val koin = GlobalContext.get()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val paywall = koin.get<PaywallController>()
        val shortcuts = koin.get<ShortcutHelper>()
        // The sheet needs a resumed activity; setup() takes MainActivity through create, start and
        // resume.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val sheet = shortcuts.showDialog(PaywallDialogState.PaywallDialogData(PaywallFragment.SheetOptions()))
        // Idling lets the sheet's fragment transaction and first layout run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sheet is PaywallFragment)
        assertTrue(sheet!!.dialog!!.isShowing)
        assertTrue(sheet.requireView() is ComposeView)
        assertTrue(paywall.isVisible())
        // SheetOptions compare by value, so the default instance must come back unchanged from the
        // arguments under "options".
        assertEquals(PaywallFragment.SheetOptions(), sheet.requireArguments().getParcelable<PaywallFragment.SheetOptions>("options"))

        // Play has no offers here, so the paywall's own offer ids pick the gateway's products.
        awaitMainLooper(seconds = 10) { paywall.state.value.offers.isNotEmpty() }
        assertEquals(listOf("Digitalpass Monat", "Digitalpass Jahr"), paywall.state.value.offers.map { it.name })
        assertEquals(listOf("Jetzt testen", "Jahresabo abschließen"), paywall.state.value.offers.map { it.buttonLabel })
        // The offer screen lists both offers and selects the first: its header and button label.
        fun texts() = (sheet.requireView() as ViewGroup).getChildAt(0).let { it as ViewRootForTest }.semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        awaitMainLooper(seconds = 10) { "Jetzt testen" in texts() }
        // texts() is the failure message, so a failing check prints every text shown.
        assertTrue(texts().toString(), texts().any { it.startsWith("Digitalpass Monat - ") } && texts().any { it.startsWith("Digitalpass Jahr - ") })
        // The first offer is selected, so its header and button label are shown.
        assertTrue(texts().toString(), "Jetzt testen" in texts() && texts().any { it.startsWith(paywall.state.value.offers[0].header) })
    }
}
