package unnamed

/**
 * A [MutableList] of [EventProcessor] entities,
 * that acts as a single [EventProcessor] by processing each [TrackingEvent] with all the enclosing processors
 */
class EventProcessorList(
    private val processors: MutableList<EventProcessor> = mutableListOf(),
) : MutableList<EventProcessor> by processors, EventProcessor {
    /**
     * Each processor gets the previous one's output, so list order matters; an empty list returns
     * events unchanged.
     */
    override fun process(events: List<TrackingEvent>): List<TrackingEvent> = processors.fold(events) { it, ep ->
        ep.process(it)
    }
}
