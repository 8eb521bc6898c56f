/*
 * Connects an asynchronous HTTP callback to a suspended coroutine: a failure resumes it with the
 * mapped exception, and a response resumes it with that response.
 */
package unnamed

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class OkHttpContinuationCallback(
    private val requestData: HttpRequestData,
    private val continuation: CancellableContinuation<Response>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled continuation has already finished, so it is not resumed.
        if (continuation.isCancelled) return
        continuation.resumeWithException(mapOkHttpException(requestData, e))
    }

    override fun onResponse(call: Call, response: Response) {
        if (call.isCanceled()) return
        continuation.resume(response)
    }
}
