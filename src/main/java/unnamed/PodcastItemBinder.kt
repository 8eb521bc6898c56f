/*
 * Binds the rows of PodcastAdapter with two kinds of methods. The placeholder methods set the
 * placeholder drawable and the texts of PLACEHOLDER, and hide the play and download buttons. The
 * episode methods only make those buttons visible again. They are needed because a recycled holder
 * may last have shown a placeholder. The compact and full variants do the same thing on different
 * holder types.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.PodcastUiVO

/**
 * Placeholder rows of [PodcastAdapter] while the episodes load: the placeholder image and block
 * texts, without play and download buttons. A row bound to an episode gets its buttons back.
 */
class PodcastItemBinder(private val context: Context) {

    fun bindPlaceholderCompact(holder: PodcastAdapter.CompactViewHolder) = with(holder.binding) {
        ivAudioPreview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.podcastrecommendation_placeholder_round))
        tvItemTitle.text = PLACEHOLDER.title
        tvDescription.text = PLACEHOLDER.subtitle
        // INVISIBLE keeps the buttons' space, so a placeholder row keeps the size of an episode
        // row.
        podcastPlayButton.visibility = View.INVISIBLE
        ivDownload.visibility = View.INVISIBLE
    }

    fun bindPlaceholderFull(holder: PodcastAdapter.FullViewHolder) = with(holder.binding) {
        ivAudioPreview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.podcastrecommendation_placeholder_round))
        tvItemTitle.text = PLACEHOLDER.title
        tvDescription.text = PLACEHOLDER.subtitle
        podcastPlayButton.visibility = View.INVISIBLE
        ivDownload.visibility = View.INVISIBLE
    }

    fun bindCompact(holder: PodcastAdapter.CompactViewHolder) = with(holder.binding) {
        // Only the buttons are restored here; the episode's image and texts are not set by this
        // method.
        podcastPlayButton.visibility = View.VISIBLE
        ivDownload.visibility = View.VISIBLE
    }

    fun bindFull(holder: PodcastAdapter.FullViewHolder) = with(holder.binding) {
        podcastPlayButton.visibility = View.VISIBLE
        ivDownload.visibility = View.VISIBLE
    }

    companion object {
        /**
         * [PodcastAdapter] tells placeholders by this guid.
         */
        private val PLACEHOLDER = PodcastUiVO(
            "00000001",
            "",
            "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
            "\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585\u2585",
            "",
            "",
            "",
            "",
            0,
            "",
            0L
        )

        /**
         * A copy with no changes is equal to PLACEHOLDER, guid included, so the adapter still
         * recognises it as a placeholder.
         */
        fun createPlaceholder(): PodcastUiVO = PLACEHOLDER.copy()
    }
}
