/*
 * Pure sizing math for image decoding. `calculateInSampleSize` picks a power-of-two downsampling
 * factor. `computePackedSize` resolves a target size, clamps it to a pixel maximum and packs width
 * and height together. The two `computeScale` variants compute a FILL or FIT ratio, capped so the
 * scaled source never exceeds the maximum size.
 */
package unnamed

object DecodeSizeCalculator {

    @JvmStatic
    fun calculateInSampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Int {
        // Integer division followed by highestOneBit rounds the ratio down to a power of two. For
        // example, 4000/1000 gives 4, and 3000/1000 = 3 gives 2. A source smaller than the target
        // gives 0, and a zero destination throws ArithmeticException.
        val widthInSampleSize = Integer.highestOneBit(srcWidth / dstWidth)
        val heightInSampleSize = Integer.highestOneBit(srcHeight / dstHeight)

        // FILL keeps the smaller factor so both sides stay at or above the target; FIT keeps the
        // larger. For factors 4 and 2, FILL gives 2 and FIT gives 4.
        val inSampleSize = when (scale) {
            Scale.FILL -> minOf(widthInSampleSize, heightInSampleSize)
            Scale.FIT -> maxOf(widthInSampleSize, heightInSampleSize)
        }

        // Guards against the 0 produced when the source is smaller than the target.
        return inSampleSize.coerceAtLeast(1)
    }

    @JvmStatic
    fun computePackedSize(
        srcWidth: Int,
        srcHeight: Int,
        targetSize: Size2,
        scale: Scale,
        maxSize: Size2
    ): PackedSize {
        // Compute the target width and height.
        var dstWidth = srcWidth
        var dstHeight = srcHeight
        // With an empty target, the source dimensions pass through unchanged.
        if (!targetSize.isEmpty()) {
            dstWidth = targetSize.width.resolveDimension(scale)
            dstHeight = targetSize.height.resolveDimension(scale)
        }

        // Restrict the target width and height to the maximum size.
        val maxWidth = maxSize.width
        val maxHeight = maxSize.height
        // Sentinels from `resolveDimension` are not clamped, so an undefined side stays marked as
        // unbounded.
        if (maxWidth is Dimension.Pixels && !dstWidth.isMinOrMaxInt()) {
            dstWidth = dstWidth.coerceAtMost(maxWidth.px)
        }
        if (maxHeight is Dimension.Pixels && !dstHeight.isMinOrMaxInt()) {
            dstHeight = dstHeight.coerceAtMost(maxHeight.px)
        }

        return PackedSize.pack(dstWidth, dstHeight)
    }

    @JvmStatic
    fun computeScaleInt(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Scale,
        maxSize: Size2
    ): Double {
        // For a 200x100 source and a 100x100 target, the ratios are 0.5 and 1.0. FILL takes 1.0 so
        // the image covers the target; FIT takes 0.5 so it fits inside it.
        var scale = when (scale) {
            Scale.FILL -> maxOf(
                dstWidth / srcWidth.toDouble(),
                dstHeight / srcHeight.toDouble()
            )
            Scale.FIT -> minOf(
                dstWidth / srcWidth.toDouble(),
                dstHeight / srcHeight.toDouble()
            )
        }

        // Restrict the target width and height to the maximum size.
        val maxWidth = maxSize.width
        if (maxWidth is Dimension.Pixels) {
            // With a source width of 200 and a maximum of 150 px, the scale is capped at 0.75.
            scale = scale.coerceAtMost(maxWidth.px / srcWidth.toDouble())
        }
        val maxHeight = maxSize.height
        if (maxHeight is Dimension.Pixels) {
            scale = scale.coerceAtMost(maxHeight.px / srcHeight.toDouble())
        }
        return scale
    }

    @JvmStatic
    fun computeScaleDouble(
        srcWidth: Double,
        srcHeight: Double,
        dstWidth: Double,
        dstHeight: Double,
        scale: Scale,
        maxSize: Size2
    ): Double {
        // Same rules as `computeScaleInt`, but for sizes that are already fractional.
        var scale = when (scale) {
            Scale.FILL -> maxOf(
                dstWidth / srcWidth,
                dstHeight / srcHeight
            )
            Scale.FIT -> minOf(
                dstWidth / srcWidth,
                dstHeight / srcHeight
            )
        }

        // Restrict the target width and height to the maximum size.
        val maxWidth = maxSize.width
        if (maxWidth is Dimension.Pixels) {
            scale = scale.coerceAtMost(maxWidth.px / srcWidth)
        }
        val maxHeight = maxSize.height
        if (maxHeight is Dimension.Pixels) {
            scale = scale.coerceAtMost(maxHeight.px / srcHeight)
        }
        return scale
    }

    /**
     * Convert [Dimension] to pixels.
     * If this is [Dimension.Undefined], return [Int.MIN_VALUE] if [scale] is [Scale.FILL]
     * or [Int.MAX_VALUE] if [scale] is [Scale.FIT].
     */
    private fun Dimension.resolveDimension(scale: Scale) = when (this) {
        is Dimension.Pixels -> px
        is Dimension.Undefined -> when (scale) {
            Scale.FILL -> Int.MIN_VALUE
            Scale.FIT -> Int.MAX_VALUE
        }
    }
}
