package unnamed

/**
 * The JavaScript interface a Composer template calls with its custom events.
 */
interface EventBridge {
    /**
     * JavaScript calls this with the event as one string; no value goes back to the page.
     */
    fun customEvent(eventData: String)
}
