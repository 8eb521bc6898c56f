package unnamed

import de.jaltetor.one.util.controller.PurchaseController

/**
 * Binds the paywall's purchase state to a screen that sells access (the e-paper editions).
 */
class ProductBinder(private val trackingHelper: AnalyticsTracker) {
    /**
     * Last state seen; starts false, so a first Success state triggers onPurchased.
     */
    private var purchased = false

    /**
     * Runs onPurchased once when a billing flow ends in a validated purchase; the state is handed
     * over on every change.
     */
    fun onPaywallState(state: PaywallState, onPurchased: () -> Unit) {
        val isPurchased = state.billingFlowResult == PurchaseController.BillingFlowResult.Success
        // Only a change from not purchased to Success runs onPurchased; repeated Success states do
        // not, and a later other state rearms it.
        if (isPurchased && !purchased) onPurchased()
        purchased = isPurchased
    }

    /**
     * Back on screen the content is reloaded, unless a purchase is still running (Play's purchase
     * sheet pauses the screen).
     */
    fun onResume(isBillingFlowRunning: Boolean, reload: () -> Unit) {
        if (!isBillingFlowRunning) reload()
    }
}
