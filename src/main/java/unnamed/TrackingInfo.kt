package unnamed

/**
 * A paywall event reported by the Composer template, with the tracking values it carried.
 */
sealed class TrackingInfo {
    /**
     * Every event carries TrackingData, so tracking code can read it without checking the subtype.
     */
    abstract val tracking: TrackingData

    data class CtaClick(val offer: ComposerId, override val tracking: TrackingData) : TrackingInfo()

    data class LoginClick(override val tracking: TrackingData) : TrackingInfo()

    data class TrackingData(
        val mvTest: String,
        val label: String,
        val offerId: String,
        val campaignId: String,
        val salesOrganisationId: String,
        val placement: String
    )
}
