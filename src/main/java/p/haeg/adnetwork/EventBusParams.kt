/*
 * Pairs an event type with an optional callback, which clearCallback sets to null.
 */
package p.haeg.adnetwork

data class EventBusParams<T>(
    val event: EventType,
    var callback: ((T) -> Unit)?,
) {
    fun clearCallback() {
        callback = null
    }
}
