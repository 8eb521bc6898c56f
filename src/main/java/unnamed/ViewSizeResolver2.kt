package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resolves the size of a [View].
 */
interface ViewSizeResolver2<T : View> : SuspendFetcher {

    val view: T

    /**
     * Whether to subtract the view's padding from its size.
     */
    val usePadding: Boolean

    override suspend fun fetch() = awaitSize(this)

    private fun getWidth(): Dimension? {
        val params = view.layoutParams
        // Missing layout params count as -1 (MATCH_PARENT), which is not WRAP_CONTENT. The result
        // goes negative, so the view's current width is used.
        val paramWidth = params?.width ?: -1
        val padding = if (usePadding) view.paddingLeft + view.paddingRight else 0
        return calculateDimension(paramWidth, view.width, padding)
    }

    private fun getHeight(): Dimension? {
        val params = view.layoutParams
        val paramHeight = params?.height ?: -1
        val padding = if (usePadding) view.paddingTop + view.paddingBottom else 0
        return calculateDimension(paramHeight, view.height, padding)
    }

    /**
     * Example: a 300 px param with 20 px padding per side gives 260 px. MATCH_PARENT (-1) goes
     * negative and falls back to the view size. Null means the size is not known yet.
     */
    private fun calculateDimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
        when {
            // WRAP_CONTENT leaves the size undefined.
            paramSize == ViewGroup.LayoutParams.WRAP_CONTENT -> {
                return Dimension.Undefined
            }

            // Use the size from the layout params, minus padding.
            paramSize - paddingSize > 0 -> {
                return (paramSize - paddingSize).px
            }

            // Fall back to the view's current size, minus padding.
            viewSize - paddingSize > 0 -> {
                return (viewSize - paddingSize).px
            }

            else -> return null
        }
    }

    /** Remove `listener` from `viewTreeObserver` using the most up to date observer. */
    private fun removePreDrawListener(observer: ViewTreeObserver, listener: OnPreDrawListener) {
        // A dead observer can no longer be used, so removal goes through the view's current
        // observer.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    companion object {
        /** Return the view's size if it's positive, otherwise return `null`. */
        fun <T : View> getSizeNow(resolver: ViewSizeResolver2<T>): ImageSize? {
            // Both sides must resolve. Undefined counts as resolved; only null aborts.
            val width = resolver.getWidth() ?: return null
            val height = resolver.getHeight() ?: return null
            return ImageSize(width, height)
        }

        /** Suspend until the view has a valid size. */
        suspend fun <T : View> awaitSize(resolver: ViewSizeResolver2<T>): ImageSize {
            // Fast path: the view is already laid out.
            getSizeNow(resolver)?.let { return it }

            // Slow path: wait for the view to have a valid, non-zero size.
            return suspendCancellableCoroutine { continuation ->
                val observer = resolver.view.viewTreeObserver
                val preDrawListener = object : OnPreDrawListener {
                    private var isResumed = false

                    override fun onPreDraw(): Boolean {
                        val size = getSizeNow(resolver)
                        if (size == null) {
                            // Keep drawing and keep waiting; returning true never cancels the
                            // frame.
                            return true
                        }

                        removeListener(resolver, observer, this)

                        // onPreDraw can fire again before the removal takes effect. The flag keeps
                        // the continuation from being resumed twice.
                        if (isResumed) {
                            return true
                        }
                        isResumed = true

                        continuation.resume(size)
                        return true
                    }
                }

                observer.addOnPreDrawListener(preDrawListener)
                // Cancelling the wait removes the listener so it does not outlive the caller.
                continuation.invokeOnCancellation {
                    removeListener(resolver, observer, preDrawListener)
                }
            }
        }

        /** Remove `listener` from `observer` using the most up to date observer. */
        private fun removeListener(
            resolver: ViewSizeResolver2<*>,
            observer: ViewTreeObserver,
            listener: OnPreDrawListener
        ) {
            resolver.removePreDrawListener(observer, listener)
        }
    }
}
