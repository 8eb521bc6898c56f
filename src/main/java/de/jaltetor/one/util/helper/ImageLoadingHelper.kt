package de.jaltetor.one.util.helper

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil3.asDrawable
import coil3.load
import java.io.File

/**
 * Loads images into image views with the app's image loader (Coil).
 */
object ImageLoadingHelper {

    /**
     * Loads [imageUrl] into [imageView]; [onImageLoaded] gets the drawable, or null when the load
     * failed.
     */
    fun setImage(imageView: ImageView, imageUrl: String?, onImageLoaded: ((Drawable?) -> Unit)? = null) {
        // A null imageUrl is handed to Coil as it is. Without onImageLoaded, the listener does
        // nothing.
        imageView.load(imageUrl) {
            listener(
                onError = { _, _ -> onImageLoaded?.invoke(null) },
                onSuccess = { _, result -> onImageLoaded?.invoke(result.image.asDrawable(imageView.resources)) },
            )
        }
    }

    /**
     * Loads the image file stored at [path] into [imageView].
     */
    fun setLocalImage(imageView: ImageView, path: String) {
        // There is no listener here, so a failed local load is not reported.
        imageView.load(File(path))
    }
}
