package unnamed

/**
 * What the subscriptions screen reports. Loading carries the answer whether the chosen
 * subscription was bought in the app; CancelSubscription the product id.
 */
sealed interface SubscriptionsEvent {
    /**
     * Data class events compare by value, so two Loading events with the same flag are equal.
     */
    data class Loading(val value: Boolean) : SubscriptionsEvent
    data object PhoneClick : SubscriptionsEvent
    data object EmailClick : SubscriptionsEvent
    data class CancelSubscription(val id: String) : SubscriptionsEvent
    data object Retry : SubscriptionsEvent
    data object Back : SubscriptionsEvent
}
