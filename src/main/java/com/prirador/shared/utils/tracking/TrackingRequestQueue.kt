package com.prirador.shared.utils.tracking

import java.util.ArrayDeque

/**
 * Thread-safe queue for sequential tracking requests.
 *
 * Ensures that at most one tracking request is in-flight at a time.
 *
 * @param onSend callback to dispatch each request.
 * @param shouldAutoAdvance checks whether the processing of request should
 * automatically trigger the next request.
 */
class TrackingRequestQueue<T : Any>(
    private val onSend: (T) -> Unit,
    private val shouldAutoAdvance: (T) -> Boolean,
) {

    private val lock = Any()

    private val queue = ArrayDeque<T>()
    private var inFlight = false

    /**
     * The dequeue happens under the lock, but onSend runs outside it so a callback can enqueue or
     * call onProcessed without deadlock.
     */
    private fun sendNext() {
        val next = synchronized(lock) {
            if (queue.isEmpty()) {
                inFlight = false
                null
            } else {
                queue.removeFirst()
            }
        }

        if (next != null) {
            onSend(next)

            // Auto-advancing recurses through onProcessed, so a long run of auto-advancing
            // requests deepens the call stack.
            if (shouldAutoAdvance(next)) {
                onProcessed()
            }
        }
    }

    fun enqueue(request: T) {
        val send = synchronized(lock) {
            queue.addLast(request)
            // Only the caller that flips inFlight starts sending; later callers just queue,
            // keeping one request in flight.
            if (!inFlight) {
                inFlight = true
                true
            } else {
                false
            }
        }
        if (send) {
            sendNext()
        }
    }

    fun onProcessed() {
        val send = synchronized(lock) {
            // Clearing and re-setting inFlight under one lock stops a concurrent enqueue from also
            // starting a send.
            inFlight = false
            if (queue.isNotEmpty()) {
                inFlight = true
                true
            } else {
                false
            }
        }
        if (send) {
            sendNext()
        }
    }
}
