package com.salesforce.marketingcloud.inappmessagingfeature.media

import android.widget.ImageView

/**
 * Fluent request for loading one in-app message image into an ImageView. Calls configure a single
 * request; scale calls accumulate in order, while fallback, shadow, decorate and onError keep only
 * the last value set. Nothing is loaded until into is called, and the callback fires only on
 * failure outcomes, never when the primary image displays.
 */
interface IamRequestCreator {
    /**
     * Sets a fallback image to display when loading the primary image fails.
     *
     * @param path Path to the fallback image (asset path, drawable name or remote URL)
     * @return This request creator for method chaining
     */
    fun fallback(path: String?): IamRequestCreator

    /**
     * Scales the image to fit within the target view while maintaining aspect ratio.
     * The entire image will be visible, but may not fill the entire view.
     *
     * @return This request creator for method chaining
     */
    fun fit(): IamRequestCreator

    /**
     * Scales the image to fill the entire target view while maintaining aspect ratio.
     * The image may be cropped to fill the view completely.
     *
     * @return This request creator for method chaining
     */
    fun fill(): IamRequestCreator

    /**
     * Adds a shadow effect to the image.
     *
     * @param radius The blur radius of the shadow in pixels
     * @param color The shadow color as an ARGB integer
     * @param isInset Whether the shadow is drawn as an inner shadow
     * @return This request creator for method chaining
     */

    fun shadow(radius: Float, color: Int, isInset: Boolean = false): IamRequestCreator

    /**
     * Applies decoration (rounded corners and/or border) with uniform corner radius.
     *
     * @param cornerRadius The radius of rounded corners in pixels
     * @param borderWidth The width of the border in pixels
     * @param borderColor The color of the border as an ARGB integer
     *
     * @return This request creator for method chaining
     */
    fun decorate(
        cornerRadius: Float,
        borderWidth: Float,
        borderColor: Int
    ): IamRequestCreator

    /**
     * Applies decoration (rounded corners and/or border) with individual corner radii.
     *
     * @param cornerRadii Array of 8 float values representing radii for each corner:
     *                    [topLeft.x, topLeft.y, topRight.x, topRight.y,
     *                     bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y]
     * @param borderWidth The width of the border in pixels
     * @param borderColor The color of the border as an ARGB integer
     *
     * @return This request creator for method chaining
     */
    fun decorate(
        cornerRadii: FloatArray,
        borderWidth: Float,
        borderColor: Int
    ): IamRequestCreator

    /**
     * Sets a callback to be invoked when image loading fails.
     *
     * The callback is invoked with one of the following outcomes:
     * - TOTAL_FAILURE: Primary image failed and either no fallback was provided or the fallback also failed.
     * - ALT_DISPLAYED: Primary image failed and the fallback was displayed instead.
     *
     * @param callback Function to call on error with the error result
     * @return This request creator for method chaining
     */
    fun onError(callback: (IamImageErrorResult) -> Unit): IamRequestCreator

    /**
     * Configures and loads the image into the target [ImageView].
     *
     * This method performs the actual loading and rendering of the image with all configured
     * transformations, fallback handling, and error callbacks.
     *
     * **Loading Behavior:**
     * - Remote URLs are loaded through the image cache; other paths are loaded from assets or drawable resources
     * - If the target view has no dimensions yet, displaying is posted to the view until layout completes
     *
     * **Error Handling:**
     * If [fallback] was set and the primary image fails to load, the fallback image will be
     * displayed instead. If both fail or no fallback was set, the [onError] callback is invoked.
     *
     * @param view The [ImageView] to load the image into. Must not be null.
     *
     * @see IamImageErrorResult
     */
    fun into(view: ImageView)
}
