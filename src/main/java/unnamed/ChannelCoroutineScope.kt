/*
 * Bundles a MessageChannel with a coroutine context so that the pair can serve as a
 * CoroutineScope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class ChannelCoroutineScope(val channel: MessageChannel, override val coroutineContext: CoroutineContext): CoroutineScope
