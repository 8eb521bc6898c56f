/*
 * Keeps one EventLoop per thread. getEventLoop creates and stores a loop on first use, while
 * getEventLoopOrNull only reads. resetEventLoop clears the slot, so the next getEventLoop creates
 * a fresh loop.
 */
package unnamed

internal object ThreadLocalEventLoop {
    private val eventLoopLocal = ThreadLocalFactory.create<EventLoop?>(Symbol("ThreadLocalEventLoop"))

    fun getEventLoopOrNull(): EventLoop? = eventLoopLocal.get()

    @PublishedApi
    internal fun getEventLoop(): EventLoop {
        return eventLoopLocal.get() ?: createEventLoop().also { eventLoopLocal.set(it) }
    }

    internal fun resetEventLoop() {
        eventLoopLocal.set(null)
    }

    internal fun setEventLoop(eventLoop: EventLoop) {
        eventLoopLocal.set(eventLoop)
    }
}
