package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A full-size frame with a centred progress spinner, shown while content loads.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * JvmOverloads supplies the (Context, AttributeSet) constructor that XML inflation needs.
     */
    init {
        // The spinner keeps its own size and sits in the centre of the frame.
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
