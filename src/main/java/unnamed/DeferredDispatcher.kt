/*
 * Forwards every dispatcher call either to AppDispatchers.fallback() or to the wrapped delegate,
 * chosen per call by the flag d, which starts at 1 so the fallback serves until
 * setDispatched(false) is called.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

private class DeferredDispatcher(
    private val delegate: CoroutineDispatcher
) : CoroutineDispatcher() {
    @Volatile
    private var d = 1

    private fun resolveDispatcher(): CoroutineDispatcher {
        // The flag is re-read on each call, so isDispatchNeeded and the dispatch that follows may
        // reach different dispatchers if the flag flips in between.
        return if (dispatchedUpdater.get(this) == 1) {
            AppDispatchers.fallback()
        } else {
            delegate
        }
    }

    fun setDispatched(d: Boolean) {
        this.d = if (d) 1 else 0
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        resolveDispatcher().dispatch(context, block)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        resolveDispatcher().dispatchYield(context, block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return resolveDispatcher().isDispatchNeeded(context)
    }

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        return resolveDispatcher().limitedParallelism(parallelism, name)
    }

    override fun toString(): String {
        return "DeferredDispatchCoroutineDispatcher(delegate=$delegate)"
    }

    companion object {
        /**
         * The updater finds the field by the name "d", which must stay a volatile Int, or creating
         * the updater throws when the class initializes.
         */
        private val dispatchedUpdater: AtomicIntegerFieldUpdater<DeferredDispatcher> =
            AtomicIntegerFieldUpdater.newUpdater(DeferredDispatcher::class.java, "d")
    }

}
