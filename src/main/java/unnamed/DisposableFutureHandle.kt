/*
 * Disposing cancels the wrapped Future but does not interrupt a task already running.
 */
package unnamed

import java.util.concurrent.Future

internal class DisposableFutureHandle(private val future: Future<*>) : DisposableHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
