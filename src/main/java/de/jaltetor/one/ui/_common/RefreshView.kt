package de.jaltetor.one.ui._common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import de.jaltetor.one.R

/**
 * A reload button over a list whose content has not loaded: it stays until a load succeeds, and
 * shows a progress indicator in place of its icon while a reload runs.
 */
class RefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context).apply {
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_refresh))
        contentDescription = context.getString(R.string.offline_error_button_text)
    }
    /**
     * Hidden at first, so only the icon shows until showProgress swaps the two.
     */
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    init {
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // A clickable view takes the touches that land on it, so a tap here does not reach the
        // list beneath.
        isClickable = true
    }

    /**
     * A reload of [content] runs: the indicator shows and [content] takes no input meanwhile.
     */
    fun showProgress(content: View) {
        visibility = View.VISIBLE
        icon.visibility = View.GONE
        progress.visibility = View.VISIBLE
        // The content stays disabled until hideProgress enables it again.
        content.isEnabled = false
    }

    /**
     * [content] loaded: this view goes away.
     */
    fun hideProgress(content: View) {
        visibility = View.GONE
        // The icon is put back so that the view shows the button, not the indicator, the next time
        // it becomes visible.
        icon.visibility = View.VISIBLE
        progress.visibility = View.GONE
        content.isEnabled = true
    }
}
