package unnamed

/**
 * What a Composer template's customEvent amounts to (see ComposerBridge.parseCustomEvent).
 */
sealed class EventResult {
    /**
     * Data objects give equality and a readable toString without any fields.
     */
    data object Ignored : EventResult()
    data object InvalidOffer : EventResult()
    data class Track(val info: TrackingInfo) : EventResult()
}
