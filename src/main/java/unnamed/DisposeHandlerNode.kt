/*
 * Node that disposes its handle when v runs, whatever the cause, and answers false from u.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

private class DisposeHandlerNode(
    private val handle: DisposableHandle
) : wf2() {
    override fun u(): Boolean = false
    override fun v(cause: Throwable?) = handle.dispose()
}
