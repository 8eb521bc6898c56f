package unnamed

import java.io.IOException
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

/**
 * Enqueues this call and suspends until it answers; cancelling the coroutine cancels the call.
 */
public suspend fun RemoteCall.await(): RemoteResponse =
    suspendCoroutineUninterceptedOrReturn { completion ->
        val cb = CancellableSuspension<RemoteResponse>(completion.intercepted(), 1)
        cb.prepare()
        // Registered before enqueue, so a cancellation while the request is in flight also cancels
        // the call.
        cb.onCancel {
            cancel()
        }
        enqueue(object : RemoteCallback {
            override fun onFailure(call: RemoteCall, e: IOException) {
                // I/O failures resume the coroutine by throwing e at the await site.
                cb.resumeWithException(e)
            }

            override fun onResponse(call: RemoteCall, response: RemoteResponse) {
                // A response that arrives after cancellation is closed
                cb.resume(response, ResponseCloser)
            }
        })
        // Returns the value directly if a callback has already resumed; otherwise it suspends.
        cb.resultOrSuspend()
    }
