package unnamed

import androidx.fragment.app.FragmentActivity
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.SignedInApp
import de.jaltetor.one.util.controller.PurchaseController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Subscribing from the paywall: a logged-out reader is sent to registration first, with the chosen
 * offer kept; a logged-in reader gets Play's billing flow, which without Play's offer for the
 * token ends as unavailable (nothing is granted).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApp::class)
class PaywallSubscribeTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun subscribeNeedsLoginThenPlayBilling() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        val paywall = koin.get<PaywallController>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The offer token has no Play offer here, so billing cannot start for it.
        val offer = PaywallOffer("free-trial", "offer-token", "Alle Artikel", emptyList(), "Monat", "", "", "Jetzt testen", "")

        // No userName is set yet, so the reader counts as logged out.
        paywall.handlePaywallAction(activity, PaywallAction.Subscribe(offer))
        assertTrue(paywall.state.value.shouldShowRegistration)
        assertEquals(offer, paywall.state.value.lastPurchaseFlowStartedWith)
        assertFalse(paywall.state.value.isBillingFlowRunning)

        // Resets what the first attempt left, so the later checks see only the second attempt.
        paywall.clearError()
        // A userName alone makes the reader logged in for the paywall.
        preferences.userName = "reader@example.org"
        paywall.handlePaywallAction(activity, PaywallAction.Subscribe(offer))
        // Play's answer arrives asynchronously through the main looper.
        awaitMainLooper(seconds = 5) { paywall.state.value.billingFlowResult != null }

        assertFalse(paywall.state.value.shouldShowRegistration)
        assertEquals(
            PurchaseController.BillingFlowResult.Error(BillingError.Unavailable),
            paywall.state.value.billingFlowResult,
        )
        assertFalse(paywall.state.value.isBillingFlowRunning)
        // A failed flow grants nothing: the access level stays 0.
        assertEquals(0, preferences.accessLevel)
    }
}
