/*
 * Shows a pulsing placeholder in podcast series rows. One shared ValueAnimator moves a color
 * between a start color and the carousel surface color, and each bound holder adds a listener that
 * copies the current color into its time text. bind fills the row with a placeholder image and the
 * placeholder series' author, then starts the animator. unbind removes that holder's listener,
 * pauses the animator and restores the on-surface text color, and updateListeners keeps each
 * holder paired with exactly one listener.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import androidx.core.content.ContextCompat
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import unnamed.PodcastSeriesAdapter.PodcastSeriesViewHolder
import de.jaltetor.one.util.helper.UIHelper

class PodcastPlaceholderAnimator(
        private val context: Context
) {
    private val colorAnimator: ValueAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            ContextCompat.getColor(context, R.color.podcast_placeholder_animation_start),
            ContextCompat.getColor(context, UIHelper.getRscIdFromAttr(context,R.attr.tv_color_surface_primaryCarousel))
    ).apply {
        // Each leg lasts 450 ms; with REVERSE and INFINITE a full there-and-back cycle takes 900
        // ms and repeats until paused.
        duration = 450L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    private val updateListeners = mutableMapOf<PodcastSeriesViewHolder, ValueAnimator.AnimatorUpdateListener>()

    fun bind(holder: PodcastSeriesViewHolder) {
        holder.binding.image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.podcastrecommendation_placeholder_round))
        holder.binding.time.text = PLACEHOLDER_SERIES.author

        val listener = ValueAnimator.AnimatorUpdateListener {
            updateTextColor(holder, it)
        }
        // put returns the listener a rebound holder already had, and removing it keeps one
        // listener per holder instead of stacking them.
        updateListeners.put(holder, listener)?.let { colorAnimator.removeUpdateListener(it) }
        colorAnimator.addUpdateListener(listener)

        colorAnimator.start()
    }


    /**
     * The restored color comes from this context parameter, not from the constructor's context.
     */
    fun unbind(holder: PodcastSeriesViewHolder, context: Context) {
        updateListeners.remove(holder)?.let { colorAnimator.removeUpdateListener(it) }
        colorAnimator.pause()
        val originalColor = ContextCompat.getColor(context, UIHelper.getRscIdFromAttr(context,R.attr.tv_color_onSurface_primary))
        holder.binding.time.setTextColor(originalColor)
    }

    private fun updateTextColor(holder: PodcastSeriesViewHolder, animator: ValueAnimator) {
        // ArgbEvaluator yields packed ARGB Ints, so this cast holds.
        holder.binding.time.setTextColor(animator.animatedValue as Int)
    }

    companion object {
        private val PLACEHOLDER_SERIES = PodcastSeriesVO(
                "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
                "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
                "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
                "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
                "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
                mutableListOf(),
                true
        )

        fun getSample() = PLACEHOLDER_SERIES
    }
}
