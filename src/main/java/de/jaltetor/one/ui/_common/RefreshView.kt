package de.jaltetor.one.ui._common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A loading indicator shown over a list while it loads; it is visible from inflation until the
 * first load ends.
 */
class RefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Shows the indicator over [content] while it loads again.
     */
    fun showProgress(content: View) {
        visibility = View.VISIBLE
        bringToFront()
        content.isEnabled = false
    }

    /**
     * Hides the indicator; [content] takes input again.
     */
    fun hideProgress(content: View) {
        visibility = View.GONE
        content.isEnabled = true
    }
}
