package unnamed

import android.content.Context
import android.util.AttributeSet
import de.jaltetor.one.ui.article.ui.elements.DetailTextView

/**
 * Detail text block for the Digital Services Act notice of an article.
 */
class DSADetailTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : DetailTextView(context, attrs, defStyle)
