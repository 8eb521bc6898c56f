/*
 * Draws text followed by a non-breaking space and a drawable that sits inline at the end of the
 * last line. The icon size is derived from the text style's font size and the drawable's aspect
 * ratio. An annotated string marks the icon's slot with a key, and a matching inline-content map
 * fills that slot with an Image.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.times
import com.prirador.shared.utils.extensions.compose.toDp

@Composable
fun textWithIcon(
    text: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified
) {
    // This key must be identical in appendInlineContent and the inlineContent map; otherwise the
    // slot gets no image.
    val icon = "icon"
    val annotatedString =
        with(AnnotatedString.Builder()) {
            append(text)
            // The space takes the inline icon style's font size rather than the caller's style.
            // This keeps the gap before the icon consistent, and the non-breaking space keeps the
            // icon from wrapping apart from the last word.
            MaterialTheme.typography.inlineIconStyle.fontSize.let {
                // Non-breaking space between the text and the icon
                withStyle(SpanStyle(fontSize = it)) { append("\u00A0") }
            }
            // "[icon]" is the alternate text stored for this slot.
            appendInlineContent(icon, "[$icon]")
            toAnnotatedString()
        }
    val painter = painterResource(iconRes)
    // Width over height of the drawable's intrinsic size. For example, a 24×12 drawable gives a
    // ratio of 2.
    val ratio = painter.intrinsicSize.width / painter.intrinsicSize.height
    // Icon size approximately matches the text size
    val iconWidth = ratio * style.fontSize
    // Worked example with 12.sp text and a ratio of 2: the height is 10.8.sp, iconWidth is 24.sp,
    // and the placeholder width below becomes 21.6.sp.
    val iconHeight = style.fontSize * 0.9
    val inlineContent = mapOf(
        icon to InlineTextContent(
            Placeholder(
                iconWidth * 0.9,
                iconHeight,
                PlaceholderVerticalAlign.Bottom
            )
        ) {
            // The image is sized in dp from the font size and ratio, plus start padding. It is set
            // separately from the sp placeholder that reserves space in the line.
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .padding(start = MaterialTheme.spacing.small)
                    .size(
                        // For a text size of 12.sp the icon is 12.dp high
                        width = style.fontSize.toDp() * ratio,
                        height = style.fontSize.toDp()
                    ),
                contentScale = ContentScale.FillBounds
            )
        }
    )
    // Passing inlineContent lets Text replace the keyed slot with the Image defined above.
    Text(text = annotatedString, inlineContent = inlineContent, modifier = modifier, style = style, color = color)
}
