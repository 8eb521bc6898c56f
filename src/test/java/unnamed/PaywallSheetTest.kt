package unnamed

import android.app.Application
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.MainActivity
import de.jaltetor.one.util.controller.ProductsController
import de.jaltetor.one.util.controller.PurchaseController
import de.jaltetor.one.util.helper.ConsentHelper
import de.jaltetor.one.util.helper.OfflineHelper
import de.jaltetor.one.util.helper.PriceHelper
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * ShortcutHelper opens the paywall sheet on the resumed activity; the sheet asks the controller
 * for offers and marks the paywall visible while it is shown.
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
        val preferences = koin.get<PreferencesDataSource>()
        val ressorts = RessortsViewModel(app, koin.get(), ConsentHelper(koin.get(), preferences), preferences, Dispatchers.Main)
        val authorization = AuthorizationViewModel(
            koin.get(), koin.get(), koin.get(),
            OfflineHelper(koin.get(), preferences, koin.get(), ImageLoader(app)),
            preferences, koin.get(), koin.get(), PushHandler(preferences), ressorts, koin.get(),
            Dispatchers.Main, Dispatchers.Main,
        )
        val paywall = PaywallController(
            PurchaseController(app, koin.get(), koin.get(), koin.get(), preferences), ProductsController(preferences),
            koin.get(), AnalyticsTracker, authorization, PriceHelper(), preferences, PianoComposerSdk(), koin.get(),
            Dispatchers.Main,
        )
        loadKoinModules(module { single { paywall } })
        val shortcuts = ShortcutHelper(app)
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
    }
}
