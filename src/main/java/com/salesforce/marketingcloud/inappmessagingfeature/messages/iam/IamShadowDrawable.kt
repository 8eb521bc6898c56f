package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A drawable that draws a rounded background with an optional border and a shadow layer
 * beneath it.
 */
internal class IamShadowDrawable(
  private val backgroundColor: Int,
  private val cornerRadius: Float,
  private val borderColor: Int,
  private val borderWidth: Float,
  private val shadowColor: Int,
  private val shadowRadius: Float
) : Drawable() {

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.FILL
    color = backgroundColor
  }

  /**
   * With a width of zero or less no border paint exists, and setAlpha and setColorFilter skip it.
   */
  private val borderPaint = if (borderWidth > 0) {
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      color = borderColor
      strokeWidth = borderWidth
    }
  } else null

  override fun draw(canvas: Canvas) {
    val rect = RectF(bounds)

    // The shadow is offset downwards by its radius
    val shadowOffset = shadowRadius

    // Draw shadow by using setShadowLayer
    if (shadowRadius > 0) {
      // Blur is three quarters of the radius while the vertical offset is the full radius, e.g. a
      // radius of 8 gives blur 6 and offset 8.
      paint.setShadowLayer(
        shadowRadius * 0.75f,
        0f,
        shadowOffset,
        shadowColor,
      )
    }

    // Draw the main background with rounded corners
    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

    // Clear shadow layer for border
    if (shadowRadius > 0) {
      // Cleared so the shadow layer is not applied on later draws where the radius check fails.
      paint.clearShadowLayer()
    }

    // Draw border if specified
    borderPaint?.let {
      // The stroke is centred on its path, so insetting by half the width keeps the whole border
      // inside the bounds; the corner radius shrinks by the same amount to stay concentric.
      val borderRect = RectF(bounds)
      borderRect.inset(borderWidth / 2f, borderWidth / 2f)
      canvas.drawRoundRect(
        borderRect,
        cornerRadius - borderWidth / 2f,
        cornerRadius - borderWidth / 2f,
        it,
      )
    }
  }

  override fun setAlpha(alpha: Int) {
    paint.alpha = alpha
    borderPaint?.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    paint.setColorFilter(colorFilter)
    borderPaint?.setColorFilter(colorFilter)
  }

  @Deprecated("Deprecated in Java")
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
