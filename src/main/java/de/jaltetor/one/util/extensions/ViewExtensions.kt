package de.jaltetor.one.util.extensions

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/**
 * Draws the activity behind the system bars and pads this view by their insets.
 */
fun View.applyEdgeToEdge(activity: Activity, applyTopInset: Boolean = true, applyBottomInset: Boolean = false) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(
            top = if (applyTopInset) bars.top else view.paddingTop,
            bottom = if (applyBottomInset) bars.bottom else view.paddingBottom
        )
        insets
    }
}
