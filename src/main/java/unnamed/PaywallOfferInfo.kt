package unnamed

/**
 * What starts a purchase: the Play offer token and the label of the button that was pressed.
 */
interface PaywallOfferInfo {
    /**
     * The Play offer token that starts billing.
     */
    val token: String
    val buttonLabel: String
}
