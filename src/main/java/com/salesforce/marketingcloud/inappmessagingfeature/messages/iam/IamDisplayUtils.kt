/*
 * Stateless helpers that turn in-app message styling values into Android view values. They parse a
 * colour string with a fallback to a colour resource, build a rectangle drawable with rounded
 * corners and a border, apply text, colour, size and gravity to a TextView, and map the message's
 * alignment values to Gravity flags. Each function stands alone, with no shared state and no
 * required call order.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage

internal object IamDisplayUtils {
    const val SHADOW_SOFTENING_FACTOR = 0.75f

    @JvmStatic
    fun parseColor(
        context: Context,
        color: String?,
        @ColorRes def: Int,
    ): Int {
        // The def resource is used both when color is null and when parsing throws, so a malformed
        // string gives the default colour instead of an exception.
        return try {
            if (color != null) {
                // Replacing "0x" with "#" lets a value such as "0xFF0000" reach Color.parseColor
                // as "#FF0000", a form it accepts.
                Color.parseColor(
                    color.replace("0x", "#")
                )
            } else {
                context.resources.getColor(def, null)
            }
        } catch (ex: Exception) {
            context.resources.getColor(def, null)
        }
    }

    @JvmStatic
    fun generateDrawable(
        color: Int,
        radius: Float,
        borderColor: Int,
        borderWidth: Float,
    ): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = radius
        shape.setColor(color)
        // The stroke width is cut to whole pixels, so 2.7f becomes a 2px border.
        shape.setStroke(borderWidth.toInt(), borderColor)
        return shape
    }

    @JvmStatic
    fun applyTextSettings(
        view: TextView,
        text: String?,
        @ColorInt fontColor: Int,
        fontSize: Float,
        alignment: Int,
    ) {
        view.text = text
        view.setTextColor(fontColor)
        // fontSize is read as raw pixels, not sp, so callers must pass an already scaled value.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        view.gravity = alignment
    }

    @JvmStatic
    fun textAlignmentToGravity(alignment: InAppMessage.TextAlignment?): Int {
        return when (alignment) {
            // Text alignment pairs the horizontal edge with vertical centring, and null falls back
            // to full centring.
            InAppMessage.TextAlignment.beginning -> Gravity.START or Gravity.CENTER_VERTICAL
            InAppMessage.TextAlignment.end -> Gravity.END or Gravity.CENTER_VERTICAL
            InAppMessage.TextAlignment.center -> Gravity.CENTER
            null -> Gravity.CENTER
        }
    }
    @JvmStatic
    fun alignmentToGravity(alignment: InAppMessage.Alignment?): Int {
        return when (alignment) {
            InAppMessage.Alignment.beginning -> Gravity.START
            InAppMessage.Alignment.end -> Gravity.END
            InAppMessage.Alignment.center -> Gravity.CENTER
            // A null alignment maps to START, unlike text alignment, where null maps to CENTER.
            null -> Gravity.START
        }
    }
}
