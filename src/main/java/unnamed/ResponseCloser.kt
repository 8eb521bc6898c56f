/*
 * A callback that closes a response quietly and ignores the cause and the coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object ResponseCloser : (Throwable, RemoteResponse, CoroutineContext) -> Unit {
    override fun invoke(cause: Throwable, response: RemoteResponse, context: CoroutineContext) {
        closeQuietly(response)
    }
}
