/*
 * Holds an immutable snapshot of what a paywall screen renders: offers, loading and error flags,
 * billing and registration progress, composer tracking strings and the state of an optional web
 * paywall. New states come from copying the data class, and every field has an empty or false
 * default.
 */
package unnamed

import android.webkit.WebView
import de.jaltetor.one.util.controller.PurchaseController

data class PaywallState(
        val offers: List<PaywallOffer> = listOf(),
        val isPaywallError: Boolean = false,
        val isPaywallLoading: Boolean = false,
        val billingFlowResult: PurchaseController.BillingFlowResult? = null,
        val lastPurchaseFlowStartedWith: PaywallOfferInfo? = null,
        val shouldShowRegistration: Boolean = false,
        val isBillingFlowRunning: Boolean = false,
        val isRegistrationRunning: Boolean = false,
        val isUserLoggedIn: Boolean = false,
        val isWebViewPaywall: Boolean = false,
        val composerMvTest: String = "",
        val composerCampaignId: String = "",
        val composerOfferId: String = "",
        val composerSource: String = "",
        val composerSalesorganisationId: String = "",
        val composerButtonLabel: String = "",
        val webState: WebViewState? = WebViewState.Idle

)
{
    /**
     * Offers count as empty only after loading ends, so an empty list while isPaywallLoading is
     * true gives false.
     */
    fun isOffersEmpty(): Boolean = offers.isEmpty() && !isPaywallLoading

    sealed class WebViewState
    {
        data object Idle : WebViewState()
        data object LoadingState : WebViewState()
        data object TimeoutState : WebViewState()
        data class ErrorState(val error: String) : WebViewState()
        data class SuccessState(val webView : WebView) : WebViewState()
    }
}
