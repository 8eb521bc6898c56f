/*
 * Supplies the modal layout's view ids, button spacing and font sizes to DisplayHandler, which
 * lays out the message with them. Font sizes branch on the message's producer. MCE_MODULE messages
 * map the size onto fixed MCE full-screen dimensions. Any other producer goes through
 * mamFontSizeForSize, with a default size when the message gives none.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.res.Resources
import android.graphics.Typeface
import android.view.View
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage.Size
import com.salesforce.marketingcloud.inappmessagingfeature.R
import com.salesforce.marketingcloud.sfmcsdk.components.events.Event

/**
 * Modal layout handler: the message sits in a card over the window colour of its parent, with the
 * full-screen font sizes.
 */
internal class ModalDisplayHandler(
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

    override fun mediaGroupId() = R.id.mcsdk_iam_media_group

    override fun mediaImageViewId() = R.id.mcsdk_iam_media

    override fun titleViewId() = R.id.mcsdk_iam_title

    override fun bodyViewId() = R.id.mcsdk_iam_body

    override fun closeButtonId() = R.id.mcsdk_iam_close

    override fun buttonGroupId() = R.id.mcsdk_iam_buttons

    override fun mediaAltTextViewId() = R.id.mcsdk_iam_media_alt_text

    /**
     * Reuses the full-screen close-button hitbox dimension to enlarge the touch area.
     */
    override fun closeButtonTouchPadding(resources: Resources) = resources.getDimension(R.dimen.mcsdk_iam_fs_closebtn_hitbox_increase)

    override fun titleFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float =
        if (source == Event.Producer.MCE_MODULE) {
            // Only Size.l selects the large title; null and every other size, xl and xxl included,
            // get the small dimension.
            resources.getDimension(if (size == Size.l) R.dimen.mcsdk_iam_mce_fs_title_font_large else R.dimen.mcsdk_iam_mce_fs_title_font_small)
        } else {
            // A missing title size defaults to l here, while body and button sizes default to s.
            mamFontSizeForSize(resources, size ?: Size.l)
        }

    override fun bodyFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float =
        if (source == Event.Producer.MCE_MODULE) {
            // m and l have their own body dimensions; null, xs, s, xl and xxl all use the small
            // one.
            when (size) {
                Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_body_font_medium)
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_body_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_body_font_small)
            }
        } else {
            mamFontSizeForSize(resources, size ?: Size.s)
        }

    override fun buttonFontSize(resources: Resources, size: InAppMessage.Size?, source: Event.Producer): Float =
        if (source == Event.Producer.MCE_MODULE) {
            // Same mapping as the body: m and l have their own dimensions, and every other size or
            // null uses the small one.
            when (size) {
                Size.m -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_btn_font_medium)
                Size.l -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_btn_font_large)
                else -> resources.getDimension(R.dimen.mcsdk_iam_mce_fs_btn_font_small)
            }
        } else {
            mamFontSizeForSize(resources, size ?: Size.s)
        }

    override fun horizontalButtonSpacing(resources: Resources): Float = resources.getDimension(R.dimen.mcsdk_button_group_horizontal_divider)

    override fun verticalButtonSpacing(resources: Resources): Float = resources.getDimension(R.dimen.mcsdk_button_group_vertical_divider)
}
