/*
 * Redraws a bitmap onto a larger transparent canvas with an optional drop shadow, rounded corners
 * and a border. transform sizes the canvas for the shadow, then draws the shadow, the image fitted
 * inside the border, and the border stroke, in that order so each layer covers the previous one.
 * When cornerRadii is non-null it takes precedence over cornerRadius in all three steps.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.media

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.widget.ImageView

import kotlin.math.ceil
import kotlin.math.min

internal class DecorationTransformation(
    private val cornerRadius: Float,
    private val cornerRadii: FloatArray? = null,
    private val borderWidth: Float,
    private val borderColor: Int,
    private val shadowRadius: Float,
    private val shadowColor: Int,
    private val isInset: Boolean = false,
) : ImageTransformation {

    /**
     * Returns the eight x/y values Path.addRoundRect expects, filling missing entries with 0 and
     * clamping each to half the shorter side; in a 100x40 rect, 30 becomes 20.
     */
    private fun clampRadii(radii: FloatArray, rect: RectF): FloatArray {
        val maxR = min(rect.width(), rect.height()) / 2f
        return FloatArray(8) { i -> radii.getOrNull(i)?.coerceIn(0f, maxR) ?: 0f }
    }

    /**
     * Reduces each radius so inner curves follow outer ones; a non-positive inset returns the
     * input array unchanged.
     */
    private fun shrinkRadii(radii: FloatArray, inset: Float, rect: RectF): FloatArray {
        if (inset <= 0f) return radii
        val maxR = min(rect.width(), rect.height()) / 2f
        return FloatArray(8) { i -> (radii[i] - inset).coerceIn(0f, maxR) }
    }

    override fun transform(bitmap: Bitmap, target: ImageView): Bitmap {
        val hasPerCorner = cornerRadii?.any { it > 0f } == true

        // With nothing to draw, the input bitmap itself is returned.
        if (!hasPerCorner && cornerRadius <= 0f && borderWidth <= 0f && shadowRadius <= 0f) {
            return bitmap
        }

        val bitmapWidth :Int = bitmap.width
        val bitmapHeight : Int= bitmap.height

        // Horizontal padding exists only for inset shadows; vertical padding of twice the shadow
        // radius goes above and below. Example: a 100x50 bitmap, shadowRadius 4.2 and isInset give
        // padding 5 and 9, a 110x68 canvas.
        val insetPadding :Int = if (isInset && shadowRadius > 0f) ceil(shadowRadius).toInt() else 0
        val verticalPadding = if(shadowRadius > 0f) ceil(shadowRadius * 2).toInt() else 0

        val canvasWidth = bitmapWidth + insetPadding * 2
        val canvasHeight = bitmapHeight + verticalPadding + verticalPadding

        val output = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        output.setHasAlpha(true)

        val canvas = Canvas(output)

        // Holds the full border width: the image is inset by the whole width so it meets the inner
        // edge of the border stroke.
        val halfStrokeWidth = borderWidth.coerceAtLeast(0f)

        val fullRect = RectF(
            insetPadding.toFloat(),
            verticalPadding.toFloat(),
            insetPadding.toFloat() + bitmapWidth,
            verticalPadding.toFloat() + bitmapHeight
        )

        if (shadowRadius > 0f) {
            drawShadow(canvas, fullRect)
        }

        drawRoundedImage(
            canvas,
            bitmap,
            RectF(
                fullRect.left + halfStrokeWidth,
                fullRect.top + halfStrokeWidth,
                fullRect.right - halfStrokeWidth,
                fullRect.bottom - halfStrokeWidth
            )
        )

        if (halfStrokeWidth > 0f) {
            drawBorder(canvas, fullRect)
        }

        return output
    }

    /**
     * The fill is fully transparent; the shadow blurs by 0.75 times shadowRadius and drops by
     * shadowRadius, so 4.2 gives 3.15 blur and 4.2 offset, within the 9 px padding.
     */
    private fun drawShadow(canvas: Canvas, rect: RectF) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x00000000
            style = Paint.Style.FILL
            setShadowLayer(shadowRadius * 0.75f, 0f, shadowRadius, shadowColor)
        }

        val cr = cornerRadii?.let { clampRadii(it, rect) }
        if (cr != null) {
            val path = Path().apply {
                addRoundRect(rect, cr, Path.Direction.CW)
                close()
            }
            canvas.drawPath(path, paint)
        } else {
            val maxR = min(rect.width(), rect.height()) / 2f
            val r = cornerRadius.coerceIn(0f, maxR)
            if (r > 0f) {
                canvas.drawRoundRect(rect, r, r, paint)
            } else {
                canvas.drawRect(rect, paint)
            }
        }

        paint.clearShadowLayer()
    }

    private fun drawBorder(canvas: Canvas, outerRect: RectF) {
        val paint = Paint().apply {
            color = borderColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            isAntiAlias = true
        }

        // Centring the stroke on a rect inset by half its width makes it span exactly from the
        // outer edge to borderWidth inside; cornerRadius 10 and borderWidth 4 give stroke radius
        // 8.
        val strokeInset = borderWidth / 2f
        val insetRect = RectF(
            outerRect.left + strokeInset,
            outerRect.top + strokeInset,
            outerRect.right - strokeInset,
            outerRect.bottom - strokeInset
        )

        val cr = cornerRadii?.let { clampRadii(it, insetRect) }
            ?.let { shrinkRadii(it, strokeInset, insetRect) }
        if (cr != null) {
            val path = Path().apply {
                addRoundRect(insetRect, cr, Path.Direction.CW)
                close()
            }
            canvas.drawPath(path, paint)
            return
        }

        val maxR = min(insetRect.width(), insetRect.height()) / 2f
        val r = (cornerRadius - strokeInset).coerceIn(0f, maxR)
        if (r > 0f) {
            canvas.drawRoundRect(insetRect, r, r, paint)
        } else {
            canvas.drawRect(insetRect, paint)
        }
    }

    private fun drawRoundedImage(canvas: Canvas, bitmap: Bitmap, rect: RectF) {
        val viewWidth = rect.width()
        val viewHeight = rect.height()

        // A border at least half as wide as the bitmap leaves no room, and the image is skipped.
        if (viewWidth <= 0f || viewHeight <= 0f) return

        // Fit-centre scaling: a 92x42 rect and 100x50 bitmap give scale 0.84, so 84x42 placed 4 px
        // from the left.
        val scale = min(
            viewWidth / bitmap.width,
            viewHeight / bitmap.height
        )

        val scaledWidth = bitmap.width * scale
        val scaledHeight = bitmap.height * scale

        val left = rect.left + (viewWidth - scaledWidth) / 2f
        val top = rect.top + (viewHeight - scaledHeight) / 2f

        // CLAMP repeats edge pixels, so gaps beside the fitted image fill with edge colour.
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(left, top)
        }

        shader.setLocalMatrix(matrix)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            this.shader = shader
        }

        val cr = cornerRadii?.let { clampRadii(it, rect) }
            ?.let { shrinkRadii(it, borderWidth, rect) }
        if (cr != null) {
            val path = Path().apply {
                addRoundRect(rect, cr, Path.Direction.CW)
                close()
            }
            canvas.drawPath(path, paint)
            return
        }

        val maxR = min(rect.width(), rect.height()) / 2f
        // Reducing by the full border width keeps the image corners inside the border curve; 10
        // and 4 give 6.
        val r = (cornerRadius - borderWidth).coerceIn(0f, maxR)
        if (r > 0f) {
            canvas.drawRoundRect(rect, r, r, paint)
        } else {
            canvas.drawRect(rect, paint)
        }
    }
}
