/*
 * Supplies the banner-specific pieces that the DisplayHandler base class asks for: view ids in the
 * banner layout, which entrance animations are allowed, slide start offsets, font sizes, button
 * spacing and close-button hit area. Font sizes come from fixed MCE dimens when the event producer
 * is MCE_MODULE, and from mamFontSizeForSize otherwise. After display, it can rewire one
 * constraint so the body sits beside the close button. Button layout is always forced to twoUp,
 * whatever the message asks for.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage.Animation
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage.ButtonConfig
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage.Size
import com.salesforce.marketingcloud.inappmessagingfeature.R
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal class BannerDisplayHandler(
    buttonClickListener: View.OnClickListener,
    typeface: Typeface?,
    hasEntranceAnimationCompleted: Boolean,
    onAnimationComplete: () -> Unit,
) : DisplayHandler(
    buttonClickListener,
    typeface,
    hasEntranceAnimationCompleted,
    onAnimationComplete
) {

    override fun messageParentContainerId() = R.id.mcsdk_iam_parent

    override fun messageContentContainerId() = R.id.mcsdk_iam_container

    /**
     * This and mediaImageViewId return the same id, so the media group and image lookups resolve
     * to one view.
     */
    override fun mediaGroupId() = R.id.mcsdk_iam_media

    override fun mediaImageViewId() = R.id.mcsdk_iam_media

    override fun titleViewId() = R.id.mcsdk_iam_title

    override fun bodyViewId() = R.id.mcsdk_iam_body

    override fun closeButtonId() = R.id.mcsdk_iam_close

    override fun buttonGroupId() = R.id.mcsdk_iam_buttons

    override fun mediaAltTextViewId() = R.id.mcsdk_iam_media_alt_text

    /**
     * Only the two slide types pass through; any other type, and null, become null.
     */
    override fun filterAnimation(animation: Animation.AnimationType?): Animation.AnimationType? = when (animation) {
        Animation.AnimationType.slideTop,
        Animation.AnimationType.slideBottom -> animation
        else -> null
    }

    /**
     * Banners leave the parent container background untouched, so any parent color in the message
     * is ignored.
     */
    override fun applyMessageParentBackground(root: View, color: String?) {
        /* no-op */
    }

    /**
     * Negative offset, so the view starts above its final spot: a bannerTop with content height
     * 200 starts at -200f, and any other type starts a full root height up.
     */
    override fun animationSlideTopStart(root: View, content: View, message: InAppMessage) =
        -(if (message.type == InAppMessage.Type.bannerTop) content.height else root.height).toFloat()

    /**
     * Mirror of the top case: bannerBottom starts one content height down, and any other type
     * starts a full root height down.
     */
    override fun animationSlideBottomStart(root: View, content: View, message: InAppMessage) =
        if (message.type == InAppMessage.Type.bannerBottom) content.height.toFloat() else root.height.toFloat()

    override fun closeButtonTouchPadding(resources: Resources) = resources.getDimension(R.dimen.mcsdk_iam_banner_closebtn_hitbox_increase)

    /**
     * MCE messages get the large dimen only for Size.l, and everything else, null included, gets
     * the small one; other producers default a null size to Size.l.
     */
    override fun titleFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float {
        return if (source == Event.Producer.MCE_MODULE) {
            when (size) {
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_title_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_title_font_small)
            }
        } else {
            mamFontSizeForSize(
                resources,
                size ?: Size.l
            )
        }
    }

    /**
     * For MCE messages m and l have their own dimens, while s and null fall to small; other
     * producers default a null size to Size.s.
     */
    override fun bodyFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float {
        return if (source == Event.Producer.MCE_MODULE) {
            when (size) {
                Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_body_font_medium)
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_body_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_body_font_small)
            }
        } else {
            mamFontSizeForSize(
                resources,
                size ?: Size.s
            )
        }
    }

    /**
     * Same size mapping as the body, using the button dimens.
     */
    override fun buttonFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float {
        return if (source == Event.Producer.MCE_MODULE) {
            when (size) {
                Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_btn_font_medium)
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_btn_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_banner_btn_font_small)
            }
        } else {
            mamFontSizeForSize(resources, size ?: Size.s)
        }
    }

    /**
     * Base handling runs first; the extra step only applies when there is a close button and the
     * title will not be rendered.
     */
    override fun onDisplayComplete(root: View, messageHandler: MessageHandler) {
        super.onDisplayComplete(root, messageHandler)

        val message = messageHandler.message

        if (message.closeButton != null && !shouldRenderText(message.title)) {
            // The content container is looked up as a nullable ConstraintLayout, so a layout
            // without it skips the constraint change.
            val container = root.findViewById<ConstraintLayout?>(messageContentContainerId())

            container?.let { cl ->
                ConstraintSet().apply {
                    // Cloning copies the container's current constraints, so applying the set
                    // changes only the body's end anchor.
                    clone(cl)

                    // Without a title, the body's end is bounded by the close button's start.
                    connect(bodyViewId(), ConstraintSet.END, closeButtonId(), ConstraintSet.START)
                }.applyTo(cl)
            }
        }
    }

    override fun horizontalButtonSpacing(resources: Resources): Float = resources.getDimension(R.dimen.mcsdk_button_group_horizontal_divider)

    override fun verticalButtonSpacing(resources: Resources): Float = resources.getDimension(R.dimen.mcsdk_button_group_vertical_divider)

    override fun handleCtas(root: View, buttonConfig: ButtonConfig?, buttons: List<InAppMessage.Button>, source: Event.Producer) {
        // The message's buttonConfig argument is discarded; banners always lay out buttons twoUp.
        super.handleCtas(root, ButtonConfig.twoUp, buttons, source)
    }
}
