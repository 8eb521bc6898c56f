/*
 * View holder for the teaser-list footer that forwards clicks on the footer view to the callback.
 * It hides the footer when the callback's current section matches the first ressort title or
 * "boersenwoche".
 */
package unnamed

import android.view.View
import org.koin.core.component.inject

class TeaserEndViewHolder(private val teaserEndView: TeaserEndView,
                          private val footerInteractionCallback: FooterInteraction.Callback
): KoinViewHolder(teaserEndView), View.OnClickListener {

    private val viewModel: ContentRepository by inject()

    init {
        teaserEndView.setOnClickListener(this)
    }

    fun bind() {
        // firstOrNull gives null for an empty title list, so the first comparison only matches if
        // currentSection() also returns null.
        if (footerInteractionCallback.currentSection() == viewModel.ressortTitleList().firstOrNull()
            || footerInteractionCallback.currentSection() == "boersenwoche"
        ) {
            // Nothing in bind sets the view back to visible.
            teaserEndView.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        if (view == teaserEndView) {
            footerInteractionCallback.onFooterClicked()
        }
    }

    companion object {
        /**
         * the footer flags
         */
        @JvmField
        val footerFlags = VIEW_TYPE_SINGLE or TeaserEndView.FOOTER_FLAG
    }
}
