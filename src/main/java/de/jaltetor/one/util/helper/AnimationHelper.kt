package de.jaltetor.one.util.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Small view animations: a bookmark button's pulse and a collapsed view opening to its height.
 */
object AnimationHelper {

    /**
     * Grows the view a little and back once; the caller starts it.
     */
    fun pulsate(view: View): Animator =
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
        ).setDuration(600L)

    /**
     * Shows a collapsed (height 0, gone) or hidden view and opens it from its height (0 when gone)
     * to the height its content measures at its width, over [duration] ms; it ends at wrap_content.
     */
    fun expand(view: View, duration: Long) {
        // Started from the next message, so a call made during the parent's layout pass (a list
        // row attached while the list lays out) still reaches a later layout.
        view.post { startExpand(view, duration) }
    }

    private fun startExpand(view: View, duration: Long) {
        val width = (view.parent as? View)?.width?.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = view.measuredHeight
        val startHeight = if (view.visibility == View.GONE) 0 else view.height
        view.layoutParams.height = startHeight
        view.visibility = View.VISIBLE
        ValueAnimator.ofInt(startHeight, targetHeight).apply {
            this.duration = duration
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.requestLayout()
                }
            })
            start()
        }
    }
}
