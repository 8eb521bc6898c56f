/*
 * Coroutine that runs a suspending block when started: the block is created unintercepted with
 * this coroutine as both its scope and its completion, then started cancellably in onStart.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope

private class BlockCoroutine(
  parentContext: CoroutineContext,
  block: suspend CoroutineScope.() -> Unit
) : AbstractCoroutine(parentContext, false) {
  private val result = block.createCoroutineUnintercepted(this, this)

  override fun onStart() = result.startCoroutineCancellable(this)
}
