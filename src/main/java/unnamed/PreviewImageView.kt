/*
 * Custom layout that shows an image with text and, when the image is tapped, loads a stored URL
 * into an embedded web view. Construction inflates the layout, binds the child views, applies the
 * theme background and padding, and wires the click; bind() then supplies the image, text and URL.
 * A tap only has an effect after bind() has set a URL, and image-load results reach
 * onPreviewImageLoadedListener through handleImageLoaded.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.mibefen.sdk.R
import com.prirador.shared.utils.extensions.fromHtmlOrNull

import de.jaltetor.one.ui._common.WiWoWebView
import de.jaltetor.one.util.helper.ImageLoadingHelper
import de.jaltetor.one.util.helper.UIHelper

/**
 * A custom view that displays a preview image with a background color and allows users to tap it to view more content.
 */
class PreviewImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Null until bind() runs; bind stores an empty string instead of null when the data has no
     * URL.
     */
    private var previewUrl: String? = null
    /**
     * Called from the image-load callback passed in bind(), with the drawable (possibly null) and
     * the image view; set it before bind() to receive the result.
     */
    var onPreviewImageLoadedListener: ((Drawable?, ImageView) -> Unit)? = null
    private val binding: PreviewImageViewBinding

    init {
        LayoutInflater.from(context)
            .inflate(2131558638, this)
        // Look up the child views in order and fail on the first one that is missing
        binding = run {
            // missingId is moved forward before each lookup, so the exception below reports the ID
            // of the first lookup that returned null.
            var missingId = 2131361960
            val firstChild = ViewBindings.findChildViewById<View>(this, 2131361960)
            if (firstChild != null) {
                missingId = 2131362092
                val previewImage = ViewBindings.findChildViewById<ImageView>(this, 2131362092)
                if (previewImage != null) {
                    missingId = 2131362093
                    val previewText = ViewBindings.findChildViewById<TextView>(this, 2131362093)
                    if (previewText != null) {
                        missingId = 2131362094
                        val previewWebView = ViewBindings.findChildViewById<WiWoWebView>(this, 2131362094)
                        if (previewWebView != null) {
                            missingId = 2131362117
                            // This view must be present for the binding to succeed, even though it
                            // is not kept in the binding.
                            if (ViewBindings.findChildViewById<ImageView>(this, 2131362117) != null) {
                                return@run PreviewImageViewBinding(
                                    this,
                                    firstChild,
                                    previewImage,
                                    previewText,
                                    previewWebView
                                )
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; the view cannot be built unless all five
            // children are found.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }

        // Reads the theme's backgroundColor attribute from this context, so the colour follows the
        // current theme.
        setBackgroundColor(UIHelper.getColorFromAttr(context, R.attr.backgroundColor))

        // The same default_gap dimension on all four sides, rounded to whole pixels.
        setPadding(
            resources.getDimensionPixelSize(R.dimen.default_gap),
            resources.getDimensionPixelSize(R.dimen.default_gap),
            resources.getDimensionPixelSize(R.dimen.default_gap),
            resources.getDimensionPixelSize(R.dimen.default_gap)
        )

        // Only the image reacts to taps; the listener is set once here, so bind() can change the
        // URL without rewiring it.
        binding.previewImage.setOnClickListener { handleClick(it) }
    }

    private fun handleClick(view: View) {
        // Navigate to the URL in the webview
        loadPreviewUrl(view)
    }

    private fun loadPreviewUrl(view: View) {
        // A null URL (before bind) does nothing, while an empty one set by bind still reaches
        // loadUrl. The web view is made visible, clickable and focusable only at this point, so it
        // keeps its layout state until the first tap.
        previewUrl?.let {
            binding.previewWebView.loadUrl(it)
            binding.previewWebView.visibility = View.VISIBLE
            binding.previewWebView.isClickable = true
            binding.previewWebView.isFocusable = true
        }
    }

    private fun handleImageLoaded(drawable: Drawable?) {
        notifyImageLoaded(drawable)
    }

    private fun notifyImageLoaded(drawable: Drawable?) {
        // Does nothing when no listener is set.
        onPreviewImageLoadedListener?.invoke(drawable, binding.previewImage)
    }

    fun bind(data: PreviewImageData) {
        with(binding) {
            // Null when the data has no image, and passed on as it is to ImageLoadingHelper.
            val imageUrl = data.image?.image16x9Url

            ImageLoadingHelper.setImage(previewImage, imageUrl = imageUrl, onImageLoaded = { drawable ->
                handleImageLoaded(drawable)
            })

            // Text that fromHtmlOrNull turns into null shows as empty, so text from an earlier
            // bind never stays behind.
            previewText.text =
                data.text.fromHtmlOrNull() ?: ""

            // Only stores the URL; the web view loads it on the next image tap.
            previewUrl = data.url ?: ""
        }
    }
}
