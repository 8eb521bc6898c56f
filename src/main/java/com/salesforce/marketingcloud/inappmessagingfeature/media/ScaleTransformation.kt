package com.salesforce.marketingcloud.inappmessagingfeature.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.widget.ImageView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class ScaleTransformation(
    private val scaleType: ScaleType
) : ImageTransformation {

    /**
     * Defines how the image should be scaled to fit the target view.
     */
    enum class ScaleType {
        /**
         * Scale the image to fit within the target dimensions while maintaining aspect ratio.
         * The entire image will be visible, but may not fill the entire view.
         */
        FIT,

        /**
         * Scale the image to fill the target dimensions while maintaining aspect ratio.
         * The image may be cropped to fill the view completely.
         */
        FILL
    }

    /**
     * Transforms a bitmap based on the configured transformation type.
     *
     * @param bitmap The source bitmap to transform
     * @param target The ImageView that will display the bitmap
     * @return The transformed bitmap
     */
    override fun transform(bitmap: Bitmap, target: ImageView): Bitmap {
        // The view's full size is used for the zero check and padding is subtracted afterwards, so
        // a view whose padding fills it is left unscaled.
        val availableWidth = target.width
        val availableHeight = target.height

        // If target view has no dimensions yet, return original bitmap
        if (availableWidth <= 0 || availableHeight <= 0) {
            return bitmap
        }

        val targetWidth = availableWidth - target.paddingLeft - target.paddingRight
        val targetHeight = availableHeight - target.paddingTop - target.paddingBottom

        if (targetWidth <= 0 || targetHeight <= 0) {
            return bitmap
        }

        val w = bitmap.width
        val h = bitmap.height

        return when (scaleType) {
            ScaleType.FIT -> fit(bitmap, w, h, targetWidth, targetHeight)
            ScaleType.FILL -> fill(bitmap, w, h, targetWidth, targetHeight)
        }
    }


    /**
     * Uniform scale by the smaller ratio, so the whole image fits inside the padded area. For
     * example 200x100 into 100x100 gives scale 0.5 and a 100x50 result.
     */
    private fun fit(bitmap: Bitmap, w: Int, h: Int, targetWidth: Int, targetHeight: Int): Bitmap {
        val scaleW = targetWidth / w.toFloat()
        val scaleH = targetHeight / h.toFloat()

        val scale = min(scaleW, scaleH)

        // Rounding could produce 0 for very thin images; at least 1 pixel keeps createBitmap from
        // rejecting the size.
        val finalW = (w * scale).roundToInt().coerceAtLeast(1)
        val finalH = (h * scale).roundToInt().coerceAtLeast(1)

        // Returns the same instance when the size would not change, avoiding an extra allocation.
        if (finalW == w && finalH == h) {
            return bitmap
        }

        // Bitmaps with no reported config are redrawn as ARGB_8888.
        val config = bitmap.config ?: Bitmap.Config.ARGB_8888
        val scaledBitmap = Bitmap.createBitmap(finalW, finalH, config)
        scaledBitmap.setHasAlpha(bitmap.hasAlpha())

        val canvas = Canvas(scaledBitmap)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        paint.isAntiAlias = true

        // The whole source is stretched into the new bitmap's full bounds; the rect is the
        // destination, not a source crop.
        val src = Rect(0, 0, finalW, finalH)
        canvas.drawBitmap(bitmap, null, src, paint)

        return scaledBitmap
    }

    /**
     * Uniform scale by the larger ratio, centered and cropped to exactly the padded target size.
     * For example 200x100 into 100x100 gives scale 1.0 and dx -50, cropping 50 pixels from each
     * side.
     */
    private fun fill(bitmap: Bitmap, w: Int, h: Int, targetWidth: Int, targetHeight: Int): Bitmap {
        val scaleW = targetWidth / w.toFloat()
        val scaleH = targetHeight / h.toFloat()

        val scale = max(scaleW, scaleH)

        val scaledW = w * scale
        val scaledH = h * scale

        val dx = (targetWidth - scaledW) / 2.0f
        val dy = (targetHeight - scaledH) / 2.0f

        val config = bitmap.config ?: Bitmap.Config.ARGB_8888
        val scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, config)
        scaledBitmap.setHasAlpha(bitmap.hasAlpha())

        val matrix = Matrix().apply {
            // Scale is applied before the translation, so dx and dy are in target pixels rather
            // than source pixels.
            setScale(scale, scale)
            postTranslate(dx, dy)
        }

        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        paint.isAntiAlias = true

        val canvas = Canvas(scaledBitmap)
        canvas.drawBitmap(
            bitmap,
            matrix,
            paint
        )

        return scaledBitmap
    }


}
