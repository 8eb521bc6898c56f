/*
 * Creates server-sent event connections. A request gets an event-stream Accept header only if it
 * has none, and the source is already connecting when it is returned for cancelling.
 */
package unnamed

object EventSourceFactory {
    @JvmStatic
    fun newEventSource(client: HttpClient, request: Request, listener: EventSourceListener): Cancellable =
        createEventSource(client, request, listener)

    @JvmStatic
    fun HttpClient.factory(): Cancellable.CancellableMarker = EventSourceFactoryImpl(this)

    private fun createEventSource(client: HttpClient, request: Request, listener: EventSourceListener): Cancellable {
        // A caller's own Accept header is kept unchanged.
        val newRequest = if (request.header("Accept") == null) {
            request.newBuilder()
                .addHeader("Accept", "text/event-stream")
                .build()
        } else {
            request
        }

        val eventSource = EventSourceImpl(newRequest, listener)
        eventSource.connect(client)
        return eventSource
    }
}
