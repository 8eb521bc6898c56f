/*
 * Chooses the painter for a change between two image states. The current state's result supplies
 * the request, whose transition factory builds a transition against a placeholder target. A
 * crossfade transition and the request's settings then configure a CrossfadePainter.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.ui.layout.ContentScale
import kotlin.time.Duration.Companion.milliseconds

abstract class PainterMapper{
    companion object {
        /**
         * Returns a [CrossfadePainter] from the previous to the current painter when the result's
         * request uses a crossfade transition, else null.
         */
        fun toPainterState(
            previous: AsyncImagePainter.State,
            current: AsyncImagePainter.State,
            contentScale: ContentScale,
        ): CrossfadePainter? {
            // Only Success and Error carry a result; Loading or any other state returns null
            // before a transition is built.
            val result = when (current) {
                is AsyncImagePainter.State.Success -> current.result
                is AsyncImagePainter.State.Error -> current.result
                else -> return null
            }
            val request = result.request
            // The factory receives this placeholder, not a real view.
            val target = EMPTY_LOADER

            val transitionFactory = request.transitionFactory
            val transition = transitionFactory.create(target, result)

            // Only a crossfade transition gets a crossfading painter.
            if (transition is CrossfadeTransition) {
                // The fade starts from the previous painter only when the previous state was
                // Loading; otherwise the initial painter is null.
                val initialPainter = (previous as? AsyncImagePainter.State.Loading)?.painter
                val finalPainter = current.painter
                val duration = transition.durationMillis.milliseconds
                // Errors always fade; a success fades only when its placeholder was not cached, so
                // isPlaceholderCached true gives fadeStart false.
                val shouldCrossfade = result !is SuccessResult || !result.isPlaceholderCached
                val alwaysUseCrossfade = transition.preferExactIntrinsicSize
                val isPreferEnd = request.preferEndFirstIntrinsicSize
                return CrossfadePainter(
                    initialPainter,
                    finalPainter,
                    contentScale,
                    duration,
                    fadeStart = shouldCrossfade,
                    preferExactIntrinsicSize = alwaysUseCrossfade,
                    preferEndFirstIntrinsicSize = isPreferEnd
                )

            }

            return null
        }

        /**
         * Reading view throws UnsupportedOperationException and drawable is always null.
         */
        private val EMPTY_LOADER: TransitionTarget = object : TransitionTarget {
            override val view: View
                get() = throw UnsupportedOperationException()

            override val drawable: Drawable?
                get() = null
        }
    }
}
