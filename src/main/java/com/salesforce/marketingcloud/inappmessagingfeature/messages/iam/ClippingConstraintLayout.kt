/*
 * A ConstraintLayout that clips its children to a rounded rectangle inset by a border width, so
 * children stay inside a drawn border. The clip path is rebuilt whenever the size or the border
 * and corner values change, and dispatchDraw applies it around the normal child drawing. The
 * radius and border values can be read back in pixels by callers.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout

internal class ClippingConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val clipRect = RectF(0f, 0f, 0f, 0f)

    private var clippingEnabled = true
    /**
     * Defaults are converted from dp to pixels with the current display density, 30 dp for the
     * corner and 3 dp for the border.
     */
    private var cornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        30f,
        resources.displayMetrics
    )
    private var borderWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        3f,
        resources.displayMetrics
    )

    /**
     * Width and height are still 0 during construction, so this leaves the path empty until
     * onSizeChanged supplies real dimensions.
     */
    init {
        updatePaths(width, height)
    }

    private fun updatePaths(width: Int, height: Int) {
        clipPath.reset()

        if (width > 0 && height > 0) {
            val bw = borderWidth
            // The inner curve shrinks by the border: a 30 px radius with a 3 px border gives 27
            // px, and a border wider than the radius gives 0.
            val innerRadius = (cornerRadius - bw).coerceAtLeast(0f)

            clipRect.set(
                bw,
                bw,
                width.toFloat() - bw,
                height.toFloat() - bw
            )

            clipPath.addRoundRect(clipRect, innerRadius, innerRadius, Path.Direction.CW)
            clipPath.close()
        }
    }

    internal fun containerCornerRadiusPx(): Float = this.cornerRadius

    internal fun containerBorderWidthPx(): Float = this.borderWidth

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        try {
            // An empty path, as before the first layout, means children draw without clipping.
            if (clippingEnabled && !clipPath.isEmpty) {
                canvas.clipPath(clipPath)
            }
            super.dispatchDraw(canvas)
        } finally {
            // Restoring to the saved count undoes the clip even if child drawing throws.
            canvas.restoreToCount(save)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePaths(w, h)
    }

    fun setClippingDetails(borderWidth: Float, cornerRadius: Float) {
        // Unchanged values return early, so no path rebuild or redraw happens.
        if (this.borderWidth == borderWidth && this.cornerRadius == cornerRadius) return
        this.borderWidth = borderWidth
        this.cornerRadius = cornerRadius

        updatePaths(width, height)
        invalidate()
    }
}
