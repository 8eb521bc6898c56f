/*
 * Supplies the fullscreen-specific pieces that the DisplayHandler base class asks for: view ids in
 * the fullscreen layout, the close-button hit area, font sizes and button spacing. The background
 * of the content container is set from the message color only; border, corner radius and shadow
 * values are accepted but not used here. Font sizes come from fixed MCE dimens when the event
 * producer is MCE_MODULE, and from mamFontSizeForSize otherwise, with defaults for a missing size.
 * The parent container background is left untouched.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage.Shadow
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage.Size
import com.salesforce.marketingcloud.inappmessagingfeature.R
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

internal class FullscreenDisplayHandler(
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

    /**
     * Returns 0, so no parent container id is supplied for fullscreen messages.
     */
    override fun messageParentContainerId() = 0

    override fun messageContentContainerId() = R.id.mcsdk_iam_container

    /**
     * Unlike the banner handler, the media group and the media image have separate ids here.
     */
    override fun mediaGroupId() = R.id.mcsdk_iam_media_group

    override fun mediaImageViewId() = R.id.mcsdk_iam_media

    override fun titleViewId() = R.id.mcsdk_iam_title

    override fun bodyViewId() = R.id.mcsdk_iam_body

    override fun closeButtonId() = R.id.mcsdk_iam_close

    override fun buttonGroupId() = R.id.mcsdk_iam_buttons

    override fun mediaAltTextViewId() = R.id.mcsdk_iam_media_alt_text

    /**
     * The parent container background is never changed for fullscreen, so any parent color is
     * ignored.
     */
    override fun applyMessageParentBackground(root: View, color: String?) {
        // no-op
    }

    /**
     * Only backgroundColor is used; borderColor, borderWidth, cornerRadius, shadow and source have
     * no effect in this override.
     */
    override fun applyMessageContainerBackground(
        root: View,
        backgroundColor: String?,
        borderColor: String?,
        borderWidth: Size?,
        cornerRadius: Size?,
        shadow: Shadow?,
        source: Event.Producer
    ) {
        // A missing container view or a null color leaves the background as the layout defines it.
        val view = root.findViewById<View?>(messageContentContainerId())
        if (backgroundColor != null && view != null) {
            // The color string is parsed with the default message background resource passed as
            // the fallback color.
            view.setBackgroundColor(
                IamDisplayUtils.parseColor(
                    root.context,
                    backgroundColor,
                    R.color.mcsdk_iam_default_message_background
                )
            )
        }
    }

    /**
     * The close button's touch area grows by a fullscreen-specific dimen rather than the banner
     * one.
     */
    override fun closeButtonTouchPadding(resources: Resources) = resources.getDimension(R.dimen.mcsdk_iam_fs_closebtn_hitbox_increase)

    /**
     * MCE messages get the large dimen only for Size.l, and anything else, null included, gets the
     * small one; other producers default a null size to Size.l.
     */
    override fun titleFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float {
        return if (source == Event.Producer.MCE_MODULE) {
            when (size) {
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_title_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_title_font_small)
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
                Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_body_font_medium)
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_body_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_body_font_small)
            }
        } else {
            mamFontSizeForSize(
                resources,
                size ?: Size.s
            )
        }
    }

    /**
     * Same size mapping as the body, using the fullscreen button dimens.
     */
    override fun buttonFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float {
        return if (source == Event.Producer.MCE_MODULE) {
            when (size) {
                Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_btn_font_medium)
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_btn_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_btn_font_small)
            }
        } else {
            mamFontSizeForSize(resources, size ?: Size.s)
        }
    }

    /**
     * Both spacings use the same shared button-group divider dimens as the banner handler.
     */
    override fun horizontalButtonSpacing(resources: Resources): Float = resources.getDimension(R.dimen.mcsdk_button_group_horizontal_divider)

    override fun verticalButtonSpacing(resources: Resources): Float = resources.getDimension(R.dimen.mcsdk_button_group_vertical_divider)
}
