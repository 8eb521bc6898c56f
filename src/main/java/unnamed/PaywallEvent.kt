package unnamed

/**
 * A tap on the paywall offer screen: the button with the offer selected, or the sign-in text (its
 * whole text) with the offer selected at that moment.
 */
sealed class PaywallEvent {
    /**
     * Sent when the button is tapped.
     */
    data class OfferSelected(val offer: PaywallOffer) : PaywallEvent()
    data class TextClicked(val offer: PaywallOffer, val text: String) : PaywallEvent()
}
