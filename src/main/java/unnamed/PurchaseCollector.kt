/*
 * Passes each paywall state to the fragment's purchase controller, then handles any billing
 * result.
 */
package unnamed

import de.jaltetor.one.util.helper.UIHelper
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseCollector(private val fragment: EPaperAllEditionsFragment) : FlowCollector<PaywallState> {

    override suspend fun emit(value: PaywallState) {
        fragment.purchaseController.onPaywallState(value) {
            AnalyticsTracker.trackEPaperOpen(fragment.requireContext())
        }

        // Stops when there is no billing result or the host is not a BillingFlowHost; otherwise
        // UIHelper consumes the result.
        val result = value.billingFlowResult ?: return
        val identityActivity = fragment.activity as? BillingFlowHost ?: return

        UIHelper.consumeBillingFlowResult(
            fragment.requireActivity(),
            fragment.purchaseViewModel,
            identityActivity,
            result,
        )
    }
}
