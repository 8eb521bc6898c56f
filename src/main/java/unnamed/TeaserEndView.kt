package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import de.jaltetor.one.R

/** Row flag of a single-view row. */
const val VIEW_TYPE_SINGLE = 1

/**
 * The row after a section's teasers: leads back to the first section (TeaserEndViewHolder).
 */
class TeaserEndView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        text = context.getString(R.string.teaser_end)
        gravity = Gravity.CENTER
        // The same gap is used on all four sides, rounded to whole pixels.
        val padding = resources.getDimensionPixelSize(R.dimen.default_gap)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * FOOTER_FLAG (2) differs from VIEW_TYPE_SINGLE (1), so the two row kinds can be told apart.
     */
    companion object {
        /** Row flag of the footer. */
        const val FOOTER_FLAG = 2
    }
}
