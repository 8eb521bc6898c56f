/*
 * Loads one image into an ImageView with an optional fallback, after collecting options through
 * chained calls that must all come before into(). into() passes the primary path to loadBitmap,
 * which fails at once on a null or empty path, hands http/https URLs to the image cache and
 * otherwise decodes an asset or a drawable. A loaded bitmap goes to displayBitmap, which waits for
 * layout if the view has no size yet. It then runs the scale transformations and one combined
 * decoration and shadow pass. The options are read when the bitmap is displayed, not when into()
 * is called. Failure results reach errorCallback.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.widget.ImageView
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Builder for creating and configuring image loading requests.
 *
 * This class uses a fluent API pattern to configure image loading parameters
 * before executing the request.
 *
 * @param imageCacheApi Image cache used for loading remote images
 * @param primaryPath Primary image path (asset path, drawable name or remote URL)
 *
 */
class ImageRequestBuilder(
    private val imageCacheApi: ImageCacheApi,
    private val primaryPath: String?
) : IamRequestCreator {

    /**
     * Only one of cornerRadius and cornerRadii is non-null, depending on which decorate overload
     * built the value.
     */
    data class DecorationParams(
        val cornerRadius: Float?,
        val cornerRadii: FloatArray?,
        val borderWidth: Float,
        val borderColor: Int
    )

    data class ShadowParams(
        val radius: Float,
        val color: Int,
        val isInset: Boolean,
    )

    /**
     * A null or empty fallback means a failed primary load reports TOTAL_FAILURE without trying a
     * second path.
     */
    private var fallbackPath: String? = null
    private var errorCallback: ((IamImageErrorResult) -> Unit)? = null

    /**
     * Each fit() or fill() call appends an entry, so calling fit() then fill() runs both in that
     * order, each on the previous output.
     */
    private val transformations = mutableListOf<ImageTransformation>()

    /**
     * Each decorate overload replaces the whole value, so the last call wins and an earlier radius
     * or border setting is dropped.
     */
    private var decorationParams: DecorationParams? = null

    private var shadowParams: ShadowParams? = null

    override fun fallback(path: String?): IamRequestCreator {
        this.fallbackPath = path
        return this
    }

    override fun fit(): IamRequestCreator {
        transformations.add(ScaleTransformation(ScaleTransformation.ScaleType.FIT))
        return this
    }

    override fun fill(): IamRequestCreator {
        transformations.add(ScaleTransformation(ScaleTransformation.ScaleType.FILL))
        return this
    }

    override fun shadow(radius: Float, color: Int, isInset: Boolean): IamRequestCreator {
        shadowParams = ShadowParams(radius, color, isInset)
        return this
    }

    override fun decorate(
        cornerRadius: Float,
        borderWidth: Float,
        borderColor: Int
    ): IamRequestCreator {
        decorationParams = DecorationParams(
            cornerRadius = cornerRadius,
            cornerRadii = null,
            borderWidth = borderWidth,
            borderColor = borderColor
        )
        return this
    }

    override fun decorate(
        cornerRadii: FloatArray,
        borderWidth: Float,
        borderColor: Int
    ): IamRequestCreator {
        // The array is copied so that a caller changing its own array after this call does not
        // change the stored radii.
        decorationParams = DecorationParams(
            cornerRadius = null,
            cornerRadii = cornerRadii.copyOf(),
            borderWidth = borderWidth,
            borderColor = borderColor
        )
        return this
    }

    override fun onError(callback: (IamImageErrorResult) -> Unit): IamRequestCreator {
        this.errorCallback = callback
        return this
    }

    override fun into(view: ImageView) {
        loadThenMaybeFallback(view, primaryPath, fallbackPath)
    }

    private fun loadThenMaybeFallback(
        view: ImageView,
        primary: String?,
        fallback: String?
    ) {
        loadBitmap(
            path = primary,
            target = view,
            onSuccess = { bitmap ->
                onPrimaryBitmapLoaded(view, bitmap)
            },
            onFailure = { primaryError ->
                onPrimaryLoadFailed(fallback, view, primaryError)
            }
        )
    }

    private fun onPrimaryBitmapLoaded(view: ImageView, bitmap: Bitmap) {
        displayBitmap(view, bitmap, onDisplayed = null)
    }

    private fun onPrimaryLoadFailed(fallback: String?, view: ImageView, primaryError: Exception) {
        // The primary exception is not passed on, because the callback only receives a result
        // value.
        if (fallback.isNullOrEmpty()) {
            errorCallback?.invoke(IamImageErrorResult.TOTAL_FAILURE)
            return
        }
        loadBitmap(
            path = fallback,
            target = view,
            onSuccess = { bitmap -> onFallbackBitmapLoaded(view, bitmap) },
            onFailure = { fallbackError -> onTotalFailure(fallbackError) }
        )
    }

    private fun onFallbackBitmapLoaded(view: ImageView, bitmap: Bitmap) {
        // ALT_DISPLAYED fires only after the fallback bitmap is set on the view, which may be
        // after a posted layout wait.
        displayBitmap(view, bitmap) {
            notifyAltDisplayed()
        }
    }

    private fun notifyAltDisplayed() {
        errorCallback?.invoke(IamImageErrorResult.ALT_DISPLAYED)
    }

    private fun onTotalFailure(error: Exception) {
        errorCallback?.invoke(IamImageErrorResult.TOTAL_FAILURE)
    }

    private fun displayBitmap(
        view: ImageView,
        bitmap: Bitmap,
        onDisplayed: (() -> Unit)?
    ) {
        // Posting queues the display behind the view's pending work, so layout usually gives it a
        // size first. If it is still unsized, ScaleTransformation returns the bitmap unscaled.
        if (view.width <= 0 || view.height <= 0) {
            view.post { displayBitmapNow(bitmap, view, onDisplayed) }
            return
        }
        displayBitmapNow(bitmap, view, onDisplayed)
    }

    private fun displayBitmapNow(
        bitmap: Bitmap,
        view: ImageView,
        onDisplayed: (() -> Unit)?
    ) {
        val finalBitmap = applyTransformations(bitmap, view)
        view.setImageBitmap(finalBitmap)
        onDisplayed?.invoke()
    }

    private fun applyTransformations(bitmap: Bitmap, view: ImageView): Bitmap {
        // The fold feeds each transformation the previous result, starting from the loaded bitmap.
        val scaled = transformations.fold(bitmap) { bmp, transformation ->
            transformation.transform(bmp, view)
        }
        val decoration = decorationParams
        val shadow = shadowParams
        // With neither decorate nor shadow set, the scaled bitmap is returned and no decoration
        // pass runs.
        if (decoration == null && shadow == null) {
            return scaled
        }
        // Per-corner radii are used only when there are exactly 8 values. A 4-value array becomes
        // null here, and since the array overload stores no cornerRadius, r falls back to 0f and
        // the corners stay square.
        val radii = decoration?.cornerRadii?.takeIf { it.size == 8 }
        val r = decoration?.cornerRadius ?: 0f
        val b = decoration?.borderWidth ?: 0f
        val bColor = decoration?.borderColor ?: Color.TRANSPARENT
        // A missing shadow becomes radius 0 with a transparent colour, so one
        // DecorationTransformation covers all three cases.
        val sRadius = shadow?.radius ?: 0f
        val sColor = shadow?.color ?: Color.TRANSPARENT
        val sInset = shadow?.isInset ?: false
        return DecorationTransformation(
            cornerRadius = r,
            cornerRadii = radii,
            borderWidth = b,
            borderColor = bColor,
            shadowRadius = sRadius,
            shadowColor = sColor,
            isInset = sInset
        ).transform(scaled, view)
    }

    private fun loadBitmap(
        path: String?,
        target: ImageView,
        onSuccess: (Bitmap) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // For local paths, onSuccess or onFailure runs synchronously on the calling thread. For
        // remote URLs it runs whenever the image cache calls back.
        when {
            path.isNullOrEmpty() -> {
                onFailure(IllegalArgumentException("Image path is null or empty"))
            }

            isRemoteUrl(path) -> {
                loadRemoteImage(path, onSuccess, onFailure)
            }

            else -> {
                val bitmap = loadLocalBitmap(target, path)
                if (bitmap != null) {
                    onSuccess(bitmap)
                } else {
                    onFailure(IllegalStateException("Failed to load local image: $path"))
                }
            }
        }
    }

    private fun isRemoteUrl(path: String): Boolean {
        val scheme = try {
            Uri.parse(path).scheme
        } catch (e: Exception) {
            null
        }
        // The comparison is exact, so only the lowercase schemes "http" and "https" count as
        // remote. Any other path goes to the local loader.
        return scheme == "http" || scheme == "https"
    }


    private fun loadRemoteImage(
        url: String,
        onSuccess: (Bitmap) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        imageCacheApi.loadImage(
            url,
            object : ImageCacheApi.ImageCallback {
                override fun onSuccess(bitmap: Bitmap) {
                    onSuccess(bitmap)
                }

                override fun onError(error: Exception) {
                    onFailure(error)
                }
            })
    }

    /**
     * Tries the path as an asset first. decodeStream returns null for data it cannot decode, which
     * also falls through to the drawable lookup.
     */
    private fun loadLocalBitmap(target: ImageView, path: String): Bitmap? {
        val fromAssets = try {
            target.context.assets.open(path).use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: Exception) {
            // The message is built in a lambda, so the string is only formatted if the logger uses
            // it.
            SdkLogger.IAM.d(TAG) {  assetErrorMessage(path, e) }
            null
        }
        if (fromAssets != null) {
            return fromAssets
        }

        // Fall back to a drawable resource named like the path without its extension
        val nameWithoutExtension = path.substringBeforeLast('.')

        // The drawable name is the path cut at its last dot: "logo.png" becomes "logo", and
        // "banner" with no dot stays "banner".
        return try {
            val resId = target.context.resources.getIdentifier(
                nameWithoutExtension,
                "drawable",
                target.context.packageName
            )
            // getIdentifier returns 0 when no drawable has that name, which is treated as a failed
            // load.
            if (resId != 0) {
                BitmapFactory.decodeResource(target.context.resources, resId)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }


    private fun assetErrorMessage(path: String, exception: Exception): String =
        "Failed to load asset: $path - ${exception.message}"



    companion object {
        /**
         * Tag for the debug messages written when an asset cannot be opened.
         */
        private const val TAG = "ImageRequestBuilder"
    }
}
