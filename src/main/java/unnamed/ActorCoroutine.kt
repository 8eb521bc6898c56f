/*
 * Coroutine that hands a channel to its superclass with false and the given active flag, then
 * cancels that channel from y0 using the cause it is given.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.CancellationException

/**
 * The actor coroutine instance.
 */
private open class ActorCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    active: Boolean
) : o50<E>(parentContext, channel, false, active),
    v5<E> {

    init {
        // Runs while the object is still being built, passing the parent Job, which is null when
        // the context has none.
        @Suppress("LeakingThis")
        i0(parentContext[Job])
    }

    /**
     * Always returns true after passing the exception and this coroutine's context to yn0.a.
     */
    override fun g0(exception: Throwable): Boolean {
        yn0.a(context, exception)
        return true
    }

    override fun y0(cause: Throwable?) {
        val channel = T0()
        channel.cancel(
            cause?.let {
                // A CancellationException is passed on unchanged, any other cause is wrapped by
                // if1.a with a message naming this coroutine, and a null cause cancels with null.
                it as? CancellationException
                    ?: if1.a("${iu0.a(this)} was cancelled", it)
            }
        )
    }
}
