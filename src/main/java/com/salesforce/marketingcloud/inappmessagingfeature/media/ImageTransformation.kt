package com.salesforce.marketingcloud.inappmessagingfeature.media

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * One step in the bitmap pipeline; the target view supplies the size to work against.
 */
interface ImageTransformation {
    /**
     * Transforms a bitmap based on the configured transformation type.
     *
     * @param bitmap The source bitmap to transform
     * @param target The ImageView that will display the bitmap
     * @return The transformed bitmap
     */
    fun transform(bitmap: Bitmap, target: ImageView): Bitmap
}
