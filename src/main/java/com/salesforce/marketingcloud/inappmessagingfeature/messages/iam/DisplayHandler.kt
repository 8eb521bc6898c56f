/*
 * Renders one in-app message into an inflated view tree and adjusts the layout so it matches the
 * message model. Subclasses supply the view IDs, font sizes, button spacing and close-button touch
 * padding, and may override the background, CTA, animation-start and completion hooks.
 * displayMessage is the entry point and runs these steps in order: window and container
 * backgrounds, title, body, tertiary text and its links, the close button, up to two CTA buttons,
 * the media image, and then the entrance animation. Size tokens are mapped to dimension resources,
 * with separate tables for MCE and MAM sources where they differ. The constructor's click listener
 * is shared by the close and CTA buttons, and each button stores its model in its view tag.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.IdRes
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessagingfeature.R
import com.salesforce.marketingcloud.inappmessagingfeature.media.IamImageErrorResult
import com.salesforce.marketingcloud.inappmessagingfeature.media.IamImageHandler
import com.salesforce.marketingcloud.inappmessagingfeature.media.IamRequestCreator
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

import kotlin.math.abs
import kotlin.math.min

/**
 * The listener, typeface and animation flag are fixed when the handler is built and are read on
 * every render. hasEntranceAnimationCompleted set to true makes animateEntrance show the content
 * at once. onAnimationComplete runs only after a real slide animation ends.
 */
@Suppress("SameParameterValue")
internal abstract class DisplayHandler(
    private val buttonClickListener: View.OnClickListener,
    private val typeface: Typeface?,
    val hasEntranceAnimationCompleted: Boolean,
    val onAnimationComplete: () -> Unit
    ) {

    /**
     * Spacer placed between side-by-side buttons. Its width comes from horizontalButtonSpacing and
     * is cut to whole pixels by toInt, and its height matches the container.
     */
    private fun addHorizontalSpace(container: ViewGroup) {
        Space(container.context).apply {
            layoutParams = LinearLayout.LayoutParams(horizontalButtonSpacing(container.resources).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        }.also { container.addView(it) }
    }

    /**
     * Spacer placed between stacked buttons. Its height comes from verticalButtonSpacing, cut to
     * whole pixels, and its width matches the container.
     */
    private fun addVerticalSpace(container: ViewGroup) {
        Space(container.context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, verticalButtonSpacing(container.resources).toInt())
        }.also { container.addView(it) }
    }

    /**
     * A ratio such as "1:1" only takes effect when the image sits in a ConstraintLayout. Any other
     * layout params are left unchanged.
     */
    private fun applyAspectRatioToImageView(imageView: ImageView, aspectRatio: String?) {
        val layoutParams = imageView.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.dimensionRatio = aspectRatio
            // Reassigning the params is what makes the view pick up the changed ratio.
            imageView.layoutParams = layoutParams
        }
    }

    /**
     * If either the body TextView or its frame is missing from the layout, nothing is changed.
     */
    private fun applyBodyText(view: View, textField: InAppMessage.TextField?, source: Event.Producer) {
        val textView = view.findViewById<TextView?>(bodyViewId()) ?: return
        val bodyFrame = view.findViewById<View?>(R.id.mcsdk_iam_body_frame) ?: return

        // A null field or zero-length text hides the whole frame. Text made only of spaces still
        // counts as present.
        if (shouldRenderText(textField)) {
            bodyFrame.visibility = View.VISIBLE
            // The shared typeface is applied at normal weight first, so the body has a base face
            // even when the font model gives no override.
            typeface?.let {
                textView.setTypeface(it, Typeface.NORMAL)
            }
            // Body margins become padding on the frame, which keeps the TextView itself at its
            // layout size.
            applyMarginAsPadding(bodyFrame, textField?.margin, textField?.additionalMargin)
            IamDisplayUtils.applyTextSettings(
                textView,
                textField?.text,
                IamDisplayUtils.parseColor(view.context, textField?.font?.color, R.color.mcsdk_iam_default_font_color),
                bodyFontSize(view.context.resources, textField?.font?.size, source),
                IamDisplayUtils.alignmentToGravity(textField?.alignment)
            )
            // This runs after the text settings so that a font family or style from the model
            // replaces the base typeface set above.
            applyTypeface(textView, textField?.font, typeface)
        } else {
            bodyFrame.visibility = View.GONE
        }
    }

    /**
     * Enlarges the tap area of a close button by closeButtonTouchPadding on every side. The
     * button's parent must be a View.
     */
    private fun applyCloseButtonHitBox(button: View?) {
        button?.let {
            val button = button as View
            val parent = button.parent
            if (parent is View) {
                val hitRectPadding = closeButtonTouchPadding(button.context.resources).toInt()
                // The hit rect is read in a posted block because a view's bounds are only known
                // after layout. Read any earlier, the rect would not match the drawn button.
                parent.post {
                    val rect = Rect()
                    button.getHitRect(rect)
                    rect.top -= hitRectPadding
                    rect.left -= hitRectPadding
                    rect.bottom += hitRectPadding
                    rect.right += hitRectPadding
                    // A parent holds a single TouchDelegate, so this replaces any delegate the
                    // parent already had.
                    parent.touchDelegate = TouchDelegate(rect, button)
                }
            }
        }
    }

    /**
     * Tints the MAM close button. The button background must be a LayerDrawable with a background
     * layer and an icon layer.
     */
    private fun applyCloseButtonTint(button: ImageButton, closeConfig: InAppMessage.CloseButton) {
        // mutate() gives this button its own drawable state, so the tint does not spread to other
        // views built from the same drawable resource.
        val drawable = button.background.mutate()
        val layerDrawable = (drawable as LayerDrawable)
        val background = IamDisplayUtils.parseColor(
            button.context,
            closeConfig.backgroundColor,
            R.color.mcsdk_iam_default_close_button_background
        )
        val icon = IamDisplayUtils.parseColor(
            button.context,
            closeConfig.iconColor,
            R.color.mcsdk_iam_default_close_button_icon
        )
        // The background and icon layers are found by layer ID and tinted separately. Each color
        // falls back to its own resource when the model color is missing.
        layerDrawable.findDrawableByLayerId(R.id.mcsdk_iam_close_btn_bkg).setTint(background)
        layerDrawable.findDrawableByLayerId(R.id.mcsdk_iam_close_btn_icn).setTint(icon)
    }

    /**
     * Sets how the loaded image is scaled and which aspect ratio its view is given, depending on
     * the message type.
     */
    private fun IamRequestCreator.applyContentMode(
        view: ImageView,
        media: InAppMessage.Media,
        type: InAppMessage.Type
    ) {
        when (type) {
            // Full-image-fill messages only scale to fit. No aspect ratio is set, so the image
            // takes whatever size the layout gives it.
            InAppMessage.Type.fullImageFill -> fit()
            else -> {
                // Banner images are forced to square. Every other type uses the ratio from the
                // media model, which may be null.
                applyAspectRatioToImageView(view, if (type == InAppMessage.Type.bannerTop || type == InAppMessage.Type.bannerBottom) "1:1" else media.aspectRatio)
                when (media.contentMode) {
                    InAppMessage.ContentMode.fit -> fit()
                    InAppMessage.ContentMode.fill -> fill()
                }
            }
        }
    }

    /**
     * Adds corner radius, border and optional shadow to the image request, and returns the final
     * creator that the image will be loaded through.
     */
    private fun IamRequestCreator.applyImageDecoration(
        imageView: ImageView,
        media: InAppMessage.Media,
        messageType: InAppMessage.Type,
        context: Context,
        source: Event.Producer
    ): IamRequestCreator {
        val (cornerRadius, borderWidth, borderColorInt) = getDecorationParams(media, context, source)
        // The radius may be reduced here so the image corner fits inside a bordered container it
        // touches.
        val adjustedRadius = maybeAdjustCornerRadiusForInsetContainer(imageView, cornerRadius)
        var requestCreator = decorate(adjustedRadius, borderWidth, borderColorInt)
        // A shadow is added only when a length is given and it maps to a radius above zero. Sizes
        // with no mapping give 0 and add no shadow.
        media.shadow?.length?.let { shadow ->
            val radius = shadowRadiusForSize(context, shadow)
            if (radius > 0f) {
                // The shadow is drawn inset for top and bottom banners and for inset-sized media,
                // and outside the image for everything else.
                requestCreator = requestCreator.shadow(
                    radius = radius,
                    color = IamDisplayUtils.parseColor(context, media.shadow?.color, R.color.mcsdk_iam_default_border),
                    isInset = messageType == InAppMessage.Type.bannerTop ||
                            messageType == InAppMessage.Type.bannerBottom ||
                            media.size == InAppMessage.Media.ImageSize.inset
                )
            }
        }
        return requestCreator
    }

    /**
     * Applies margin to the passed view
     */
    private fun applyMargin(view: View, margin: InAppMessage.Margin?, additionalMargin: InAppMessage.Margin?, inset: Int = 0) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Each side adds the base margin, the additional margin and the inset. For example,
            // left m plus additional left s plus inset 0 gives the medium padding dimension plus
            // the small one, in pixels. Null sides add 0. Views without MarginLayoutParams are
            // left unchanged.
            it.setMargins(
                pixelOffsetForSize(view.context, margin?.left) + pixelOffsetForSize(view.context, additionalMargin?.left) + inset,
                pixelOffsetForSize(view.context, margin?.top) + pixelOffsetForSize(view.context, additionalMargin?.top) + inset,
                pixelOffsetForSize(view.context, margin?.right) + pixelOffsetForSize(view.context, additionalMargin?.right) + inset,
                pixelOffsetForSize(view.context, margin?.bottom) + pixelOffsetForSize(view.context, additionalMargin?.bottom) + inset
            )
            view.layoutParams = it
        }
    }

    /**
     * Applies margin to the passed view via setPadding
     */
    private fun applyMarginAsPadding(view: View, margin: InAppMessage.Margin?, additionalMargin: InAppMessage.Margin?) {
        // Uses the same sums as applyMargin but writes them as padding, which replaces any padding
        // the layout had set.
        view.setPadding(
            pixelOffsetForSize(view.context, margin?.left) + pixelOffsetForSize(view.context, additionalMargin?.left),
            pixelOffsetForSize(view.context, margin?.top) + pixelOffsetForSize(view.context, additionalMargin?.top),
            pixelOffsetForSize(view.context, margin?.right) + pixelOffsetForSize(view.context, additionalMargin?.right),
            pixelOffsetForSize(view.context, margin?.bottom) + pixelOffsetForSize(view.context, additionalMargin?.bottom)
        )
    }

    /**
     * Inset media are padded by the same amount on all four sides. Any other media, including none
     * at all, has its padding cleared to zero.
     */
    private fun applyMediaInset(imageView: ImageView, media: InAppMessage.Media?) {
        if (media != null && media.size == InAppMessage.Media.ImageSize.inset) {
            mediaInsetPixelsForSize(imageView.context, media.insetSize).let {
                imageView.setPaddingRelative(it, it, it, it)
            }
        } else {
            imageView.zeroPadding()
        }
    }

    private fun applyMediaMargins(view: View, imageView: ImageView, media: InAppMessage.Media?, type: InAppMessage.Type) {
        // Full-image-fill layouts keep their own positioning, so media margins are not applied to
        // them.
        if (type == InAppMessage.Type.fullImageFill) return

        // Any missing piece stops the method before anything changes: no media, no margin model,
        // image params that are not margin params, a missing space view, or space params.
        val resolvedMedia = media ?: return
        val margins = resolvedMedia.margin ?: return
        val mediaLayoutParams = imageView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val spaceView = view.findViewById<View>(R.id.mcsdk_iam_space) ?: return
        val spaceParams = spaceView.layoutParams ?: return

        // Only start and top have default dimensions. End and bottom default to 0.
        val defaults = DefaultMediaMargins(
            resources = view.context.resources,
            start = R.dimen.mcsdk_iam_banner_media_margin_start,
            top = R.dimen.mcsdk_iam_banner_media_margin_top
        )

        // A null side adds nothing. A null side does not cancel the default margin.
        val marginStart = margins.left?.let { pixelOffsetForSize(view.context, it) } ?: 0
        val marginTop = margins.top?.let { pixelOffsetForSize(view.context, it) } ?: 0
        val marginEnd = margins.right?.let { pixelOffsetForSize(view.context, it) } ?: 0
        val marginBottom = margins.bottom?.let { pixelOffsetForSize(view.context, it) } ?: 0

        // Model margins are added to the defaults. For example, a start default of 8px with left m
        // gives 8px plus the medium padding in pixels.
        mediaLayoutParams.marginStart = defaults.start + marginStart
        mediaLayoutParams.topMargin = defaults.top + marginTop
        mediaLayoutParams.marginEnd = defaults.end + marginEnd
        imageView.layoutParams = mediaLayoutParams

        // The bottom margin becomes the height of the space view below the image, not a margin on
        // the image itself.
        spaceParams.height = defaults.bottom + marginBottom
        spaceView.layoutParams = spaceParams
    }

    /**
     * Inset padding and margins are applied first, so they are set even when no image ends up
     * being loaded.
     */
    private fun applyMediaToImageView(
        view: View,
        imageHandler: IamImageHandler?,
        media: InAppMessage.Media?,
        messageType: InAppMessage.Type,
        source: Event.Producer
    ) {
        val imageView = view.findViewById<ImageView?>(mediaImageViewId()) ?: return

        applyMediaInset(imageView, media)

        applyMediaMargins(view, imageView, media, messageType)

        // When there is no media, the media group is hidden. When media exists but there is no
        // image handler, the method returns and leaves visibility as it was.
        if (media == null || imageHandler == null) {
            if (media == null) {
                imageView.hideMediaView(view)
            }
            return
        }

        // The view is made visible before the load starts, so the image has its size to load into.
        imageView.visibility = View.VISIBLE
        imageView.loadMediaImage(imageHandler, media, messageType, view.context, source)
    }

    /**
     * Turns text in the tertiary field into clickable links. Text wrapped in angle tags takes
     * priority. Without tags, each listed URL is linked wherever it appears literally in the text.
     */
    private fun applyTertiaryHyperlinks(
        textView: TextView,
        textField: InAppMessage.TertiaryTextField?,
        resolvedTypeface: Typeface?
    ) {
        // This method is only reached after applyTextSettings, so returning here leaves the plain
        // text that was already set.
        if (textField == null || textField.text.isEmpty()) return

        val text = textField.text
        // Hyperlinks are trimmed and blank ones are dropped. If none remain, the list is empty,
        // which disables linking below.
        val validHyperlinks = textField.hyperlinks
            ?.map { it.trim() }
            ?.filterNot { it.isBlank() }
            ?: emptyList()

        val linkColor = IamDisplayUtils.parseColor(
            textView.context,
            textField.linkColor,
            R.color.mcsdk_iam_default_link_color
        )

        // A non-null result means at least one "<<...>>" pair was found. In that case the tags are
        // removed from the text even when no links can be attached.
        val angleTagRanges = parseAngleTagRanges(text)
        if (angleTagRanges != null) {
            val (stripped, ranges) = angleTagRanges
            // Spans are added only when the stripped text, at least one range and at least one URL
            // are all present. Otherwise the stripped text is shown as plain text.
            if (stripped.isNotEmpty() && ranges.isNotEmpty() && validHyperlinks.isNotEmpty()) {
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.linksClickable = true
                val spannableString = SpannableString(stripped)
                ranges.forEachIndexed { index, range ->
                    val url = when {
                        index < validHyperlinks.size -> validHyperlinks[index]
                        validHyperlinks.size == 1 -> validHyperlinks[0]
                        else -> null
                    }
                    url?.let {
                        // IntRange is inclusive, so last + 1 gives the exclusive end a span needs.
                        // The range 5..9 covers characters 5 to 9.
                        spannableString.setSpan(
                            IamUrlClickableSpan(
                                it,
                                linkColor,
                                resolvedTypeface
                            ),
                            range.first,
                            range.last + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                textView.text = spannableString
            } else {
                textView.text = stripped
            }
            // Once tags have been found, URLs are not also searched for in the raw text.
            return
        }

        // Without tags and without URLs, the plain text already set stays as it is.
        if (validHyperlinks.isEmpty()) return

        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.linksClickable = true

        val spannableString = SpannableString(text)
        var hasLinks = false

        // Every occurrence of each URL in the text is underlined and opens that same URL.
        validHyperlinks.forEach { url ->
            var index = text.indexOf(url)
            while (index >= 0) {
                hasLinks = true
                val end = index + url.length

                spannableString.setSpan(
                    IamUrlClickableSpan(
                        url,
                        linkColor,
                        resolvedTypeface
                    ),
                    index,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The next search starts at the end of the current match, so overlapping repeats
                // of a URL are not linked twice.
                index = text.indexOf(url, end)
            }
        }

        // The text is replaced only if at least one URL was found. Otherwise the existing plain
        // text stays.
        if (hasLinks) {
            textView.text = spannableString
        }
    }

    /**
     * If either the title TextView or its frame is missing from the layout, nothing is changed.
     */
    private fun applyTitleText(view: View, textField: InAppMessage.TextField?, source: Event.Producer) {
        val textView = view.findViewById<TextView?>(titleViewId()) ?: return
        val titleFrame = view.findViewById<View?>(R.id.mcsdk_iam_title_frame) ?: return

        if (shouldRenderText(textField)) {
            titleFrame.visibility = View.VISIBLE
            // Titles from MAM use normal weight and all other sources use bold. A font style in
            // the model can still replace this at the end.
            val typefaceStyle = if (source != Event.Producer.MAM_MODULE) Typeface.BOLD else Typeface.NORMAL
            typeface?.let {
                textView.setTypeface(it, typefaceStyle)
            }
            applyMarginAsPadding(titleFrame, textField?.margin, textField?.additionalMargin)

            IamDisplayUtils.applyTextSettings(
                textView,
                textField?.text,
                IamDisplayUtils.parseColor(view.context, textField?.font?.color, R.color.mcsdk_iam_default_font_color),
                titleFontSize(view.context.resources, textField?.font?.size, source),
                IamDisplayUtils.alignmentToGravity(textField?.alignment)
            )
            applyTypeface(textView, textField?.font, typeface)
        } else {
            titleFrame.visibility = View.GONE
            // A hidden title also has its frame padding cleared, so leftover margin does not stay
            // behind.
            titleFrame.zeroPadding()
        }
    }
    /**
     * When resolveTypeface returns null because the model has no font override, the typeface
     * already on the view is kept.
     */
    private fun applyTypeface(textView: TextView, font: InAppMessage.Font?, defaultTypeface: Typeface?) {
        val resolvedTypeface = resolveTypeface(textView.context, font, defaultTypeface)
        if (resolvedTypeface != null) {
            textView.setTypeface(resolvedTypeface)
        }
    }

    /**
     * Padding in pixels added to every side of the close button's tap area.
     */
    @Dimension
    internal abstract fun closeButtonTouchPadding(resources: Resources): Float

    private fun configureImageErrorHandler(
        requestCreator: IamRequestCreator,
        imageView: ImageView,
        media: InAppMessage.Media
    ) {
        // The handler only reacts to the two error results. The image view is changed only when
        // both the primary image and the alternate image fail.
        requestCreator.onError { result ->
            when (result) {
                IamImageErrorResult.ALT_DISPLAYED -> SdkLogger.IAM.w("DisplayHandler") {
                    "Failed to load primary image; altMedia displayed"
                }
                // The alt text is shown only on total failure. If the alt text is empty, the
                // failed view stays visible.
                IamImageErrorResult.TOTAL_FAILURE -> {
                    SdkLogger.IAM.w("DisplayHandler") {
                        "Failed to load image (primary + altMedia if provided), showing altText"
                    }
                    imageView.showAltText(media)
                }
            }
        }
    }

    /**
     * Only the l and m sizes from MCE or MAM have their own radius. Every other combination,
     * including null size or s, xl and xxl, logs and uses the square radius.
     */
    private fun cornerRadiusForSize(context: Context, size: InAppMessage.Size?, source: Event.Producer): Float {
        val res = context.resources

        if(source === Event.Producer.MCE_MODULE && size === InAppMessage.Size.l) {
            return res.getDimension(R.dimen.mcsdk_iam_mce_corner_radius_large)
        } else if(source === Event.Producer.MCE_MODULE && size === InAppMessage.Size.m) {
            return res.getDimension(R.dimen.mcsdk_iam_mce_corner_radius_medium)
        } else if(source === Event.Producer.MAM_MODULE && size === InAppMessage.Size.l) {
            return res.getDimension(R.dimen.mcsdk_iam_mam_corner_radius_large)
        } else if(source === Event.Producer.MAM_MODULE && size === InAppMessage.Size.m) {
            return res.getDimension(R.dimen.mcsdk_iam_mam_corner_radius_medium)
        }

        SdkLogger.IAM.d("DisplayHandler") {
            "size $size for cornerRadius with source $source, using fallback value of corner_radius_square"
        }
        return res.getDimension(R.dimen.mcsdk_iam_corner_radius_square) }

    /**
     * Loads the primary URL, sets its scaling and aspect ratio, then adds decoration, in that
     * order, and returns the creator without starting the load.
     */
    private fun createDecoratedImageRequest(
        imageView: ImageView,
        imageHandler: IamImageHandler,
        url: String,
        media: InAppMessage.Media,
        messageType: InAppMessage.Type,
        context: Context,
        source: Event.Producer
    ): IamRequestCreator {
        val requestCreator = imageHandler.load(url)
        requestCreator.applyContentMode(imageView, media, messageType)
        return requestCreator.applyImageDecoration(imageView, media, messageType, context, source)
    }

    /**
     * Draws the message card background. A shadow radius above zero selects the shadow drawable,
     * and a zero radius selects a plain drawable with the same fill, radius and border.
     */
    internal open fun applyMessageContainerBackground(
        view: View,
        backgroundColor: String?,
        borderColor: String?,
        borderWidth: InAppMessage.Size?,
        cornerRadius: InAppMessage.Size?,
        shadow: InAppMessage.Shadow?,
        source: Event.Producer
    ) {
        val messageContainer = view.findViewById<View?>(messageContentContainerId()) ?: return
        val context = view.context

        val radiusPx = cornerRadiusForSize(context, cornerRadius, source)
        val borderPx = borderWidthForSize(context, borderWidth, source)
        val bgColor = IamDisplayUtils.parseColor(context, backgroundColor, R.color.mcsdk_iam_default_message_background)
        val borderColorInt = IamDisplayUtils.parseColor(context, borderColor, R.color.mcsdk_iam_default_border)
        val shadowRadius = shadowRadiusForSize(context, shadow?.length)

        messageContainer.background = if (shadowRadius > 0f) {
            IamShadowDrawable(
                backgroundColor = bgColor,
                cornerRadius = radiusPx,
                borderColor = borderColorInt,
                borderWidth = borderPx,
                shadowColor = IamDisplayUtils.parseColor(context, shadow?.color, R.color.mcsdk_iam_default_border),
                shadowRadius = shadowRadius
            )
        } else {
            IamDisplayUtils.generateDrawable(bgColor, radiusPx, borderColorInt, borderPx)
        }

        // A clipping container is given the same border width and radius, which
        // maybeAdjustCornerRadiusForInsetContainer later reads back.
        if (messageContainer is ClippingConstraintLayout) {
            messageContainer.setClippingDetails(borderPx, radiusPx)
        }
    }

    /**
     * Fills the area behind the card with the window color, or with the default window color when
     * none is given. Missing the parent view skips this step.
     */
    internal open fun applyMessageParentBackground(view: View, windowColor: String?) {
        val parent = view.findViewById<View?>(messageParentContainerId()) ?: return
        val backgroundColor = IamDisplayUtils.parseColor(view.context, windowColor, R.color.mcsdk_iam_default_window_background)
        parent.setBackgroundColor(backgroundColor)
    }

    /**
     * Calculates the border width for a Components (MCE/MAM) IAM
     */
    @Dimension
    internal fun borderWidthForSize(context: Context, size: InAppMessage.Size?, source: Event.Producer): Float {

        // For MCE, only m and l give a border. Any other size, including s and null, gives no
        // border and does not log.
        if(source === Event.Producer.MCE_MODULE) {
            return when (size) {
                InAppMessage.Size.m -> context.resources.getDimension(R.dimen.mcsdk_iam_border_width_medium)
                InAppMessage.Size.l -> context.resources.getDimension(R.dimen.mcsdk_iam_mce_border_width_large)
                else -> context.resources.getDimension(R.dimen.mcsdk_iam_border_width_none)
            }
        } else {
            // Every source other than MCE uses this table, which adds xl. Sizes with no mapping
            // log and give no border.
            return when (size) {
                InAppMessage.Size.s -> context.resources.getDimension(R.dimen.mcsdk_iam_border_width_none)
                InAppMessage.Size.m -> context.resources.getDimension(R.dimen.mcsdk_iam_border_width_medium)
                InAppMessage.Size.l -> context.resources.getDimension(R.dimen.mcsdk_iam_mam_border_width_large)
                InAppMessage.Size.xl -> context.resources.getDimension(R.dimen.mcsdk_iam_mam_border_width_xlarge)
                else -> {
                    SdkLogger.IAM.d("DisplayHandler") {
                        "size $size for borderWidthForSize (MAM), using fallback value of border_width_none"
                    }
                    context.resources.getDimension(R.dimen.mcsdk_iam_border_width_none)
                }
            }
        }
    }

    @Dimension
    internal abstract fun bodyFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float

    @IdRes
    internal abstract fun bodyViewId(): Int

    @Dimension
    internal abstract fun buttonFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float

    @IdRes
    internal abstract fun buttonGroupId(): Int

    @IdRes
    internal abstract fun closeButtonId(): Int

    /**
     * Span used for tertiary-text links. It opens its URL in whichever app handles VIEW for that
     * URI and draws in the link color and typeface.
     */
    internal class IamUrlClickableSpan(
        private val url: String,
        private val linkColor: Int,
        private val linkTypeface: Typeface? = null
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val context: Context = widget.context
            try {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The widget's context may not be an Activity, and starting an activity from a
                // non-activity context needs the NEW_TASK flag.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(browserIntent)
            } catch (e: Exception) {
                SdkLogger.IAM.w("DisplayHandler", e) {
                    "Failed to launch url for tertiaryText"
                }
            }
        }

        /**
         * The base style is set first, then color, underline and the optional typeface are laid
         * over it.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = linkColor
            ds.isUnderlineText = true
            linkTypeface?.let { typeface -> ds.typeface = typeface }
        }
    }

    /**
     * Reduces the image corner radius when the image touches the edges of a bordered container, so
     * its curve sits inside the border.
     */
    private fun maybeAdjustCornerRadiusForInsetContainer(imageView: ImageView, cornerRadiusPx: Float): Float {
        val layoutParams = imageView.layoutParams as? ConstraintLayout.LayoutParams ?: return cornerRadiusPx
        val parent = imageView.parent as? ClippingConstraintLayout ?: return cornerRadiusPx
        val topAttached = layoutParams.topToTop == ConstraintLayout.LayoutParams.PARENT_ID
        val bottomAttached = layoutParams.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID
        val horizontallyAttached = layoutParams.startToStart == ConstraintLayout.LayoutParams.PARENT_ID &&
            layoutParams.endToEnd == ConstraintLayout.LayoutParams.PARENT_ID

        // The adjustment applies only when the image is constrained to the parent on start and
        // end, to the parent on top or bottom, and its radius is within 0.5px of the container
        // radius.
        val shouldAdjust = horizontallyAttached &&
            (topAttached || bottomAttached) &&
            abs(parent.containerCornerRadiusPx() - cornerRadiusPx) <= 0.5f

        // With a container radius of 16px, a border of 2px and an image radius of 16px, the image
        // radius becomes 14px. A border wider than the radius gives 0, not a negative value.
        return if (shouldAdjust) {
            (cornerRadiusPx - parent.containerBorderWidthPx()).coerceAtLeast(0f)
        } else {
            cornerRadiusPx
        }
    }

    /**
     * Plays the slide-in entrance, or shows the content at once. onDisplayComplete runs in both
     * cases, but only the animated path calls onAnimationComplete.
     */
    internal open fun animateEntrance(rootView: View, message: InAppMessage, onDisplayComplete: () -> Unit,) {
        val messageContentContainer = rootView.findViewById<View>(messageContentContainerId())
        val clickBlocker = rootView.findViewById<View>(R.id.mcsdk_iam_click_blocker)
        val transformation = filterAnimation(message.animation?.type)

        // When there is no animation type, or the animation already finished earlier, the content
        // is shown at once, the click blocker is hidden, and the default layer type is restored.
        if (transformation == null || hasEntranceAnimationCompleted) {
            messageContentContainer.visibility = View.VISIBLE
            clickBlocker.visibility = View.GONE
            rootView.setLayerType(View.LAYER_TYPE_NONE, null)
            onDisplayComplete()
            return
        }

        // A hardware layer is used while the slide runs. The content stays invisible and the click
        // blocker stays visible, so it takes touches until the end action hides it.
        rootView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        messageContentContainer.visibility = View.INVISIBLE
        clickBlocker.visibility = View.VISIBLE
        val duration = getAnimationDuration(
            message,
            messageContentContainer.resources
        )

        // Start positions are computed in a posted block so the root's width and height are
        // already measured. Before layout they would be 0 and there would be nothing to slide.
        messageContentContainer.post {
            val (startX, startY) = startTranslationsForEntranceAnimation(rootView, messageContentContainer, message, transformation)
            // Any animation still running on the container is cancelled before its translation is
            // reset, so an earlier run cannot override the new start point.
            messageContentContainer.animate().cancel()
            messageContentContainer.translationX = startX
            messageContentContainer.translationY = startY
            messageContentContainer.visibility = View.VISIBLE

            messageContentContainer.animate()
                .translationX(0f)
                .translationY(0f)
                .setDuration(duration)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction {
                    // The end action removes the layer and the blocker first, then calls both
                    // completion callbacks in order.
                    rootView.setLayerType(View.LAYER_TYPE_NONE, null)
                    clickBlocker.visibility = View.GONE
                    onAnimationComplete()
                    onDisplayComplete()
                }.start()
        }
    }

    /**
     * By default each slide starts one full root width or height off the matching edge. The
     * container and message arguments are there for subclasses that override these methods.
     */
    internal open fun animationSlideBottomStart(rootView: View, messageContentContainer: View, message: InAppMessage): Float = rootView.height.toFloat()

    internal open fun animationSlideLeftStart(rootView: View, messageContentContainer: View): Float = -rootView.width.toFloat()

    internal open fun animationSlideRightStart(rootView: View, messageContentContainer: View): Float = rootView.width.toFloat()

    internal open fun animationSlideTopStart(rootView: View, messageContentContainer: View, message: InAppMessage): Float = -rootView.height.toFloat()

    fun displayMessage(view: View?, messageHandler: MessageHandler?) {
        // Nothing happens unless both the view and the handler are present.
        if (messageHandler == null || view == null) return

        (view as? ViewGroup)?.let {
            // Clipping is turned off so that shadows and slid content can draw outside the root's
            // child and padding bounds.
            it.clipChildren = false
            it.clipToPadding = false
        }

        val message = messageHandler.message
        applyMessageParentBackground(view, message.windowColor)
        // A missing border is passed as size s. Both border tables map s to no border.
        applyMessageContainerBackground(
            view,
            message.backgroundColor,
            message.border?.color,
            message.border?.width ?: InAppMessage.Size.s,
            message.cornerRadius,
            message.shadow,
            message.source
        )
        // Text is set before buttons and media, and the entrance animation runs last, once every
        // view has its final content.
        applyTitleText(view, message.title, message.source)
        applyBodyText(view, message.body, message.source)
        handleTertiaryText(view, message.tertiaryText)
        // A full or modal message with no close button and no buttons gets the default close
        // button, so the user still has a way to dismiss it.
        handleCloseButton(
            view,
            if (isClosable(message)) message.closeButton else InAppMessage.CloseButton.defaultCloseButton(),
            message.source
        )

        val buttons = message.buttons
        if (!buttons.isNullOrEmpty()) {
            // Buttons are sorted by their index field before being laid out, so their order in the
            // list does not matter.
            handleCtas(view, message.buttonConfiguration, buttons.sortedBy { it.index }, message.source)
        } else {
            // With no buttons, the whole button group is hidden.
            view.findViewById<View?>(buttonGroupId())?.visibility = View.GONE
        }

        // The image handler comes from the message handler, and its load finishes after this call.
        applyMediaToImageView(view, messageHandler.imageHandler(), message.media, message.type, message.source)
        // onDisplayComplete runs only after animateEntrance finishes, which may be immediately or
        // after the slide ends.
        animateEntrance(view, message) {
            onDisplayComplete(view, messageHandler)
        }
    }

    /**
     * Hook that lets subclasses replace or suppress the animation type. A null result shows the
     * message without animation.
     */
    internal open fun filterAnimation(animationType: InAppMessage.Animation.AnimationType?): InAppMessage.Animation.AnimationType? = animationType

    /**
     * Fills the button group. Only the first two buttons are shown, and a spacer separates them
     * when there are more than one.
     */
    internal open fun handleCtas(rootView: View, buttonConfig: InAppMessage.ButtonConfig?, buttons: List<InAppMessage.Button>, source: Event.Producer) {
        val context = rootView.context
        val buttonContainer = rootView.findViewById<LinearLayout?>(buttonGroupId()) ?: return
        val buttonLayout: Int
        // Only the stacked setting gives a vertical layout. Null and every other value use the
        // side-by-side layout.
        if (buttonConfig == InAppMessage.ButtonConfig.stacked) {
            buttonContainer.orientation = LinearLayout.VERTICAL
            buttonLayout = R.layout.mcsdk_iam_stacked_button
        } else {
            buttonContainer.orientation = LinearLayout.HORIZONTAL
            buttonLayout = R.layout.mcsdk_iam_sbs_button
        }


        val inflater = LayoutInflater.from(context)
        val buttonCount = buttons.size
        val visibleButtons = min(2, buttonCount)
        for (i in 0 until visibleButtons) {
            val button = buttons[i]
            // The view is inflated without being attached so its layout params match the
            // container, and it is added to the container below.
            val buttonView = inflater.inflate(buttonLayout, buttonContainer, false) as Button

            // The base typeface is set first. A font family or style on the button model can then
            // replace it.
            typeface?.let {
                buttonView.setTypeface(it, Typeface.NORMAL)
            }
            applyTypeface(buttonView, button.font, typeface)

            val text = button.text
            val fontColor = IamDisplayUtils.parseColor(context, button.font?.color, R.color.mcsdk_iam_default_font_color)
            val fontSize = buttonFontSize(context.resources, button.font?.size, source)
            val gravity = IamDisplayUtils.textAlignmentToGravity(button.textAlignment)

            IamDisplayUtils.applyTextSettings(buttonView, text, fontColor, fontSize, gravity)

            val shadowRadius = shadowRadiusForSize(context, button.shadow?.length)
            val cornerRadius = cornerRadiusForSize(context, button.cornerRadius, source)
            val borderWidth = borderWidthForSize(context, button.border?.width ?: InAppMessage.Size.s, source)
            val strokeColor = IamDisplayUtils.parseColor(context, button.border?.color, R.color.mcsdk_iam_default_border)
            val backgroundColor = IamDisplayUtils.parseColor(context, button.backgroundColor, R.color.mcsdk_iam_default_btn_background)

            // The shadow drawable is used when there is a shadow or a border. The plain drawable
            // is used only when neither is present.
            buttonView.background = if (shadowRadius > 0f || borderWidth > 0f) {
                IamShadowDrawable(
                    backgroundColor = backgroundColor,
                    cornerRadius = cornerRadius,
                    borderColor = strokeColor,
                    borderWidth = borderWidth,
                    shadowColor = IamDisplayUtils.parseColor(context, button.shadow?.color, R.color.mcsdk_iam_default_border),
                    shadowRadius = shadowRadius
                )
            } else {
                IamDisplayUtils.generateDrawable(backgroundColor, cornerRadius, strokeColor, borderWidth)
            }

            // Button margins are real layout margins, unlike the text frames, which get their
            // margins as padding.
            applyMargin(buttonView, button.margin, button.additionalMargin, 0)

            val hPad = context.resources.getDimensionPixelSize(R.dimen.mcsdk_iam_button_padding_horizontal)
            val vPad = context.resources.getDimensionPixelSize(R.dimen.mcsdk_iam_button_padding_vertical)
            // Fixed padding from dimension resources replaces whatever padding the inflated layout
            // had.
            buttonView.setPaddingRelative(hPad, vPad, hPad, vPad)

            // The button model is stored in the tag so the one shared listener can tell which
            // button was tapped.
            buttonView.tag = button
            buttonView.setOnClickListener(buttonClickListener)
            buttonContainer.addView(buttonView)

            // The spacer goes right after the first button. With three or more buttons it still
            // appears once, because only two are shown.
            if (i == 0 && buttonCount > 1) {
                if (buttonConfig == InAppMessage.ButtonConfig.stacked) {
                    addVerticalSpace(buttonContainer)
                } else {
                    addHorizontalSpace(buttonContainer)
                }
            }
        }
    }

    @Dimension
    fun mamFontSizeForSize(resources: Resources, size: InAppMessage.Size): Float {
        // Covers all six sizes with no fallback. Callers must pass a non-null size, and the
        // tertiary text defaults to xs.
        return when (size) {
            InAppMessage.Size.xs -> resources.getDimension(R.dimen.mcsdk_iam_mam_font_size_xs)
            InAppMessage.Size.s -> resources.getDimension(R.dimen.mcsdk_iam_mam_font_size_s)
            InAppMessage.Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mam_font_size_m)
            InAppMessage.Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mam_font_size_l)
            InAppMessage.Size.xl -> resources.getDimension(R.dimen.mcsdk_iam_mam_font_size_xl)
            InAppMessage.Size.xxl -> resources.getDimension(R.dimen.mcsdk_iam_mam_font_size_xxl)
        }
    }

    @IdRes
    internal abstract fun mediaAltTextViewId(): Int

    @IdRes
    internal abstract fun mediaGroupId(): Int

    @IdRes
    internal abstract fun mediaImageViewId(): Int

    @IdRes
    internal abstract fun messageContentContainerId(): Int

    @IdRes
    internal abstract fun messageParentContainerId(): Int

    /**
     * Transforms container insets into pixel values applied as padding.
     */
    @Dimension
    private fun mediaInsetPixelsForSize(context: Context, size: InAppMessage.Size?): Int {
        // Null, l, xl and xxl all fall back to the large inset, unlike pixelOffsetForSize, which
        // turns null into 0.
        return when (size) {
            InAppMessage.Size.s -> context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_inset_small)
            InAppMessage.Size.m -> context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_inset_medium)
            else -> {
                SdkLogger.IAM.d("DisplayHandler") {
                    "size $size for mediaInsetPixels, using fallback value of inset_large"
                }
                context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_inset_large)
            }
        }
    }

    /**
     * Called once the message is on screen. It does nothing unless a subclass overrides it.
     */
    internal open fun onDisplayComplete(rootView: View, messageHandler: MessageHandler) = Unit

    /**
     * Converts MCE notation into its corresponding pixel value; returns 0 if null, logs if unmapped
     */
    @Dimension
    internal fun pixelOffsetForSize(context: Context, size: InAppMessage.Size?): Int {
        // Sizes xs to l map to padding dimensions. xl and xxl log and use the no-padding
        // dimension.
        if(size == null) {
            return 0
        }
        return when (size) {
            InAppMessage.Size.xs -> context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_padding_xsmall)
            InAppMessage.Size.s -> context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_padding_small)
            InAppMessage.Size.m -> context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_padding_medium)
            InAppMessage.Size.l -> context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_padding_large)
            else -> {
                SdkLogger.IAM.d("DisplayHandler") {
                    "size $size for pixelOffset, using fallback value of padding_none"
                }
                context.resources.getDimensionPixelOffset(R.dimen.mcsdk_iam_padding_none)
            }
        }
    }

    @Dimension
    private fun shadowRadiusForSize(context: Context, size: InAppMessage.Size?): Float {
        // A return of 0 means no shadow, so callers draw a plain background instead.
        if (size == null) {
            return 0f
        }
        val resources = context.resources
        return when (size) {
            InAppMessage.Size.s -> resources.getDimension(R.dimen.mcsdk_iam_shadow_s)
            InAppMessage.Size.m -> resources.getDimension(R.dimen.mcsdk_iam_shadow_m)
            InAppMessage.Size.l -> resources.getDimension(R.dimen.mcsdk_iam_shadow_l)
            else -> {
                SdkLogger.IAM.d("DisplayHandler") {
                    "size $size for shadowRadius, using fallback value of none"
                }
                0f
            }
        }
    }

    @Dimension
    internal abstract fun horizontalButtonSpacing(resources: Resources): Float

    @Dimension
    internal abstract fun verticalButtonSpacing(resources: Resources): Float

    @Dimension
    internal abstract fun titleFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float

    @IdRes
    internal abstract fun titleViewId(): Int

    /**
     * Media border defaults to size s when missing, which means no border. The color falls back to
     * the default border color.
     */
    private fun getDecorationParams(
        media: InAppMessage.Media,
        context: Context,
        source: Event.Producer
    ): Triple<Float, Float, Int> {
        val cornerRadius = cornerRadiusForSize(context, media.cornerRadius, source)
        val borderWidth = borderWidthForSize(context, media.border?.width ?: InAppMessage.Size.s, source)
        val borderColor = IamDisplayUtils.parseColor(context, media.border?.color, R.color.mcsdk_iam_default_border)
        return Triple(cornerRadius, borderWidth, borderColor)
    }

    private fun handleCloseButton(rootView: View, closeConfig: InAppMessage.CloseButton?, producer:Event.Producer?) {
        // Only MCE gets the MCE close button. MAM, any other source and null all use the MAM close
        // button.
        if(producer === Event.Producer.MCE_MODULE) {
            handleMceCloseButton(rootView, closeConfig)
        } else {
            handleMamCloseButton(rootView, closeConfig)
        }
    }

    /**
     * Shows the MAM close button and hides the MCE one. If any of the three views is missing,
     * nothing is changed.
     */
    private fun handleMamCloseButton(rootView: View, closeConfig: InAppMessage.CloseButton?) {
        val closeFrame = rootView.findViewById<FrameLayout?>(R.id.mcsdk_iam_close_frame) ?: return
        val mceCloseButton = rootView.findViewById<ImageButton?>(closeButtonId()) ?: return
        val mamCloseButton = rootView.findViewById<ImageButton?>(R.id.mcsdk_iam_mam_close) ?: return

        mceCloseButton.visibility = View.GONE
        // Padding is cleared first, so margin from an earlier render does not add up.
        closeFrame.zeroPadding()

        closeConfig?.apply {
            // Raising the frame's translation Z draws it above the card content it overlaps.
            ViewCompat.setTranslationZ(closeFrame, 1f)
            closeFrame.visibility = View.VISIBLE
            mamCloseButton.visibility = View.VISIBLE
            mamCloseButton.tag = closeConfig
            mamCloseButton.setOnClickListener(buttonClickListener)
            applyCloseButtonHitBox(mamCloseButton)

            applyCloseButtonTint(mamCloseButton, this)
            // Only the additional margin is applied here, as padding on the close frame. It is
            // also the only step that differs from the MCE path, along with the tint.
            applyMarginAsPadding(closeFrame, null, this.additionalMargin)
        } ?: run {
            closeFrame.visibility = View.GONE
            mamCloseButton.visibility = View.GONE
        }
    }

    /**
     * The MCE close button uses its layout drawable without tint, and its frame gets no margin.
     */
    private fun handleMceCloseButton(rootView: View, closeConfig: InAppMessage.CloseButton?) {
        val closeFrame = rootView.findViewById<FrameLayout?>(R.id.mcsdk_iam_close_frame) ?: return
        val closeButton = rootView.findViewById<ImageButton?>(closeButtonId()) ?: return
        val mamCloseButton = rootView.findViewById<ImageButton?>(R.id.mcsdk_iam_mam_close) ?: return

        mamCloseButton.visibility = View.GONE
        closeFrame.zeroPadding()

        closeConfig?.apply {
            ViewCompat.setTranslationZ(closeFrame, 1f)
            closeFrame.visibility = View.VISIBLE
            closeButton.visibility = View.VISIBLE
            closeButton.tag = closeConfig
            closeButton.setOnClickListener(buttonClickListener)
            applyCloseButtonHitBox(closeButton)
        } ?: run {
            closeFrame.visibility = View.GONE
            closeButton.visibility = View.GONE
        }
    }

    private fun handleTertiaryText(rootView: View, tertiaryText: InAppMessage.TertiaryTextField?) {
        val view = rootView.findViewById<View?>(R.id.mcsdk_iam_tertiary_frame) ?: return
        val textView = rootView.findViewById<TextView?>(R.id.mcsdk_iam_tertiary) ?: return

        val shouldShow = shouldRenderTertiaryText(tertiaryText)
        // When the text is hidden, its padding and content are also cleared, so nothing from an
        // earlier message stays behind.
        if (!shouldShow) {
            view.visibility = View.GONE
            textView.visibility = View.GONE
            view.zeroPadding()
            textView.text = null
            return
        }

        view.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE

        applyMarginAsPadding(view, tertiaryText?.margin, tertiaryText?.additionalMargin)

        // The tertiary text always uses the MAM font table, whatever the source. A missing size
        // means xs.
        IamDisplayUtils.applyTextSettings(
            textView,
            tertiaryText?.text,
            IamDisplayUtils.parseColor(rootView.context, tertiaryText?.font?.color, R.color.mcsdk_iam_default_font_color),
            mamFontSizeForSize(rootView.context.resources, tertiaryText?.font?.size ?: InAppMessage.Size.xs),
            IamDisplayUtils.alignmentToGravity(tertiaryText?.alignment)
        )

        // Unlike applyTypeface, a null result here falls back to the shared typeface, which is
        // then passed on to the link spans.
        val resolvedTypeface = resolveTypeface(rootView.context, tertiaryText?.font, typeface) ?: typeface
        resolvedTypeface?.let {
            textView.setTypeface(it, Typeface.NORMAL)
        }

        // Links are applied after the text settings because they may replace the plain text with
        // spans.
        applyTertiaryHyperlinks(textView, tertiaryText, resolvedTypeface)
    }


    /**
     * Sets the visible text view when the image fails to load
     */
    @UiThread
    private fun ImageView.showAltText(media: InAppMessage.Media) {
        // Without alt text the failed image is left as it is.
        if (media.altText.isNullOrEmpty()) {
            SdkLogger.IAM.w("DisplayHandler") {
                "No altText available to display for failed media"
            }
            return
        }
        val altTextView = rootView.findViewById<TextView?>(mediaAltTextViewId()) ?: return

        // Hide the image view
        visibility = View.INVISIBLE

        // Set text and show it
        altTextView.text = media.altText
        altTextView.visibility = View.VISIBLE
    }

    /**
     * Hides the whole media group, or only the image when the layout has no group.
     */
    @UiThread
    private fun ImageView.hideMediaView(rootView: View) {
        (rootView.findViewById<View?>(mediaGroupId()) ?: this).visibility = View.GONE
    }

    /**
     * Starts the image load into this view. The alt text from an earlier failure is cleared first.
     */
    private fun ImageView.loadMediaImage(
        imageHandler: IamImageHandler,
        media: InAppMessage.Media,
        messageType: InAppMessage.Type,
        context: Context,
        source: Event.Producer
    ) {
        // Reset the alt text view
        val altTextView = rootView.findViewById<TextView?>(mediaAltTextViewId())
        altTextView?.visibility = View.GONE
        altTextView?.text = null

        // Show the image before loading it
        visibility = View.VISIBLE
        // Configure request
        val requestCreator = createDecoratedImageRequest(
            this,
            imageHandler,
            media.url,
            media,
            messageType,
            context,
            source
        )

        // A blank alt media URL is ignored, so no fallback load is tried.
        media.altMedia?.takeIf { !it.isBlank() }?.let { altMedia ->
            requestCreator.fallback(altMedia)
        }
        // The error handler is attached before into(), which starts the request.
        configureImageErrorHandler(requestCreator, this, media)
        requestCreator.into(this)
    }

    /**
     * Removes "<<" and ">>" pairs and records where each inner text sits in the result. For "Read
     * <<terms>> now" the result is "Read terms now" with range 5..9.
     */
    private fun parseAngleTagRanges(text: String): Pair<String, List<IntRange>>? {
        val ranges = mutableListOf<IntRange>()
        val output = StringBuilder(text.length)

        var cursor = 0
        var foundOpen = false
        while (cursor < text.length) {
            val openIndex = text.indexOf("<<", cursor)
            if (openIndex < 0) break
            // An opening "<<" without a later ">>" ends the scan. The rest of the text, that "<<"
            // included, is kept as it is.
            val closeIndex = text.indexOf(">>", openIndex + 2)
            if (closeIndex < 0) break
            // This is set only when a complete pair is found, so text with only unclosed tags
            // returns null.
            foundOpen = true
            output.append(text.substring(cursor, openIndex))
            val start = output.length
            output.append(text.substring(openIndex + 2, closeIndex))
            val end = output.length - 1
            // An empty pair such as "<<>>" is removed but adds no range.
            if (end >= start) {
                ranges.add(IntRange(start, end))
            }
            cursor = closeIndex + 2
        }

        if (!foundOpen) return null
        // The text after the last closing tag is appended unchanged.
        output.append(text.substring(cursor))

        return output.toString() to ranges
    }

    /**
     * A missing style counts as normal.
     */
    private fun fontStyleToTypefaceStyle(fontStyle: InAppMessage.Font.FontStyle?): Int = when (fontStyle) {
        InAppMessage.Font.FontStyle.bold -> Typeface.BOLD
        InAppMessage.Font.FontStyle.italic -> Typeface.ITALIC
        InAppMessage.Font.FontStyle.regular -> Typeface.NORMAL
        null -> Typeface.NORMAL
    }

    /**
     * Returns null when the font model has neither a family nor a style, which tells the caller to
     * keep its current typeface.
     */
    private fun resolveTypeface(context: Context, font: InAppMessage.Font?, defaultTypeface: Typeface?): Typeface? {
        val family = font?.fontFamily
        val hasFamilyOverride = !family.isNullOrEmpty()
        val hasStyleOverride = font?.style != null

        if (!hasFamilyOverride && !hasStyleOverride) return null

        val typefaceStyle = fontStyleToTypefaceStyle(font?.style)

        // Try to resolve a custom font family if provided, first as a font resource, then as an asset
        val resolvedFamily = if (hasFamilyOverride) {
            // The family name is looked up first as a font resource in the app package. If that
            // fails, it is tried as an asset path.
            val resId = context.resources.getIdentifier(
                family,
                "font",
                context.packageName
            )
            val resourceFont = if (resId != Resources.ID_NULL) {
                safeGetResourceFont(context, resId)
            } else {
                null
            }
            resourceFont ?: safeCreateTypefaceFromAsset(context, family)
        } else {
            null
        }

        // If we resolved a family, apply style if needed; otherwise fall back to default
        if (resolvedFamily != null) {
            // A found family gets the requested style, and keeps the family unchanged if styling
            // fails.
            return if (hasStyleOverride) {
                safeTypefaceCreate(resolvedFamily, typefaceStyle) ?: resolvedFamily
            } else {
                resolvedFamily
            }
        }

        // If no family resolved, but style override is present, apply style to the base default typeface
        if (hasStyleOverride) {
            // When no family can be loaded, the style is applied to the default typeface, or to
            // the system default if there is none.
            val base = defaultTypeface ?: Typeface.DEFAULT
            return safeTypefaceCreate(base, typefaceStyle) ?: defaultTypeface
        }

        // No style override and no family resolution; keep caller's default
        return defaultTypeface
    }

    /**
     * Returns null when the asset is missing or unreadable, so resolveTypeface can move on to its
     * next fallback.
     */
    private fun safeCreateTypefaceFromAsset(context: Context, path: String): Typeface? =
        try {
            Typeface.createFromAsset(context.assets, path)
        } catch (e: Exception) {
            null
        }

    /**
     * Returns null on any failure to load the font resource, so the asset lookup is tried next.
     */
    private fun safeGetResourceFont(context: Context, fontResId: Int): Typeface? =
        try {
            ResourcesCompat.getFont(context, fontResId)
        } catch (e: Exception) {
            null
        }

    /**
     * Catches every Throwable and returns null, so callers keep the unstyled typeface.
     */
    private fun safeTypefaceCreate(base: Typeface, style: Int): Typeface? =
        try {
            Typeface.create(base, style)
        } catch (t: Throwable) {
            null
        }

    private fun startTranslationsForEntranceAnimation(
        rootView: View,
        messageContentContainer: View,
        message: InAppMessage,
        rawAnimationType: InAppMessage.Animation.AnimationType
    ): Pair<Float, Float> {
        // In right-to-left layouts the left and right slides are swapped, so the slide enters from
        // the mirrored side.
        val isRtl = messageContentContainer.layoutDirection == View.LAYOUT_DIRECTION_RTL

        val type = when (rawAnimationType) {
            InAppMessage.Animation.AnimationType.slideLeft -> {
                if (!isRtl) rawAnimationType else InAppMessage.Animation.AnimationType.slideRight
            }
            InAppMessage.Animation.AnimationType.slideRight -> {
                if (!isRtl) rawAnimationType else InAppMessage.Animation.AnimationType.slideLeft
            }
            else -> { rawAnimationType }
        }

        // Horizontal slides only move along X and vertical slides only along Y. Any other type
        // starts at 0 on both axes.
        val startX = when (type) {
            InAppMessage.Animation.AnimationType.slideLeft -> animationSlideLeftStart(rootView, messageContentContainer)
            InAppMessage.Animation.AnimationType.slideRight -> animationSlideRightStart(rootView, messageContentContainer)
            else -> 0f
        }
        val startY = when (type) {
            InAppMessage.Animation.AnimationType.slideTop -> animationSlideTopStart(rootView, messageContentContainer, message)
            InAppMessage.Animation.AnimationType.slideBottom -> animationSlideBottomStart(rootView, messageContentContainer, message)
            else -> 0f
        }

        return startX to startY
    }

    /**
     * Clears every side of padding, so views reused across renders do not keep old spacing.
     */
    private fun View.zeroPadding() {
        setPadding(0, 0, 0, 0)
    }

    /**
     * Default media margins in pixels. Each side is 0 when no value is given.
     */
    internal data class DefaultMediaMargins(
        val start: Int = 0,
        val top: Int = 0,
        val end: Int = 0,
        val bottom: Int = 0
    ) {
        /**
         * Turns optional dimension resource IDs into pixel offsets. A null ID gives 0 for that
         * side.
         */
        constructor(
            resources: Resources,
            @DimenRes start: Int? = null,
            @DimenRes top: Int? = null,
            @DimenRes end: Int? = null,
            @DimenRes bottom: Int? = null
        ) : this(
            start = start?.let { resources.getDimensionPixelOffset(it) } ?: 0,
            top = top?.let { resources.getDimensionPixelOffset(it) } ?: 0,
            end = end?.let { resources.getDimensionPixelOffset(it) } ?: 0,
            bottom = bottom?.let { resources.getDimensionPixelOffset(it) } ?: 0
        )
    }

    companion object {
        private const val TAG = "DisplayHandler"

        private fun getDefaultAnimationDuration(resources: Resources): Long =
            resources.getInteger(R.integer.mcsdk_iam_banner_animation_duration).toLong()

        /**
         * A null or negative duration uses the resource default. A duration of 0 is kept and gives
         * an instant slide.
         */
        internal fun getAnimationDuration(message: InAppMessage, resources: Resources): Long =
            message.animation?.duration?.takeIf { it >= 0 }?.toLong() ?: getDefaultAnimationDuration(resources)

        /**
         * Returns false only for a full or modal message that has no close button and whose button
         * list is null or empty. Every other message counts as closable.
         */
        @JvmStatic
        fun isClosable(message: InAppMessage): Boolean =
            (
                (
                    message.type == InAppMessage.Type.full ||
                            message.type == InAppMessage.Type.modal
                    ) && message.closeButton == null &&
                    (message.buttons?.isEmpty() != false)
                ).not()

        /**
         * True only for a non-null field with non-empty text. Spaces alone count as text.
         */
        @JvmStatic
        fun shouldRenderTertiaryText(textField: InAppMessage.TertiaryTextField?): Boolean =
            textField != null && !TextUtils.isEmpty(textField.text)

        /**
         * Uses the same rule as for tertiary text, applied to title and body fields.
         */
        @JvmStatic
        fun shouldRenderText(textField: InAppMessage.TextField?): Boolean =
            textField != null && !TextUtils.isEmpty(textField.text)
    }
}
