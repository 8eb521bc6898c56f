package unnamed

/**
 * A tap on the native paywall: buy an offer (with the A/B test it belongs to, if any) or open a link.
 */
sealed class PaywallAction {
    /**
     * abTest stays null unless a test applies.
     */
    data class Subscribe(val offerInfo: PaywallOffer, val abTest: String? = null) : PaywallAction()
    data class Link(val url: String) : PaywallAction()
}
