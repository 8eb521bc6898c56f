/*
 * Launches a producer coroutine in this scope that runs block to fill a new channel of the given
 * capacity, and returns the coroutine as the receive side. A lazy start builds a
 * LazyProducerCoroutine that is given block, and other starts build a ProducerCoroutine.
 */
package unnamed

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("DEPRECATION")
fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // Combines this scope's context with context.
    val newContext = newCoroutineContext(context)
    val channel = Channel<E>(capacity)
    val coroutine = if (start.isLazy)
        LazyProducerCoroutine(newContext, channel, block) else
        ProducerCoroutine(newContext, channel, true)
    // The handler is registered before start, so it is already attached if the coroutine finishes
    // right away.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    // The coroutine is passed as receiver, so block runs with it as its ProducerScope.
    coroutine.start(start, coroutine, block)
    return coroutine
}
