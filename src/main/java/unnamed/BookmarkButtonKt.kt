/*
 * Draws a bookmark toggle as an icon button whose icon, accessibility text and pulsing scale all
 * follow isBookmarked. BookmarkButton picks the resources, sizes the button and builds its test
 * tag, then passes them to BookmarkButtonContent, which resolves the string and draws the tinted,
 * scaled icon.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirador.shared.presentation.R
import com.prirador.shared.utils.animations.compose.rememberPulsatingScale
import com.prirador.shared.utils.extensions.compose.pxToDp

@Composable
fun BookmarkButton(
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color? = null,
    identifier: String? = null,
    onClick: () -> Unit,
) {
    val descriptionText = if (isBookmarked) R.string.deactivate_bookmark else R.string.activate_bookmark
    val iconResource = if (isBookmarked) R.drawable.ic_bookmark_active else R.drawable.ic_bookmark
    val icon = painterResource(id = iconResource)
    // The scale is applied only to the icon inside the button, so the button's bounds stay fixed
    // while the icon pulses.
    val scale = rememberPulsatingScale(isBookmarked)
    // Intrinsic height and width of the icon in dp
    val iconSize = remember { icon.intrinsicSize.run { height.pxToDp() to width.pxToDp() } }
    // Keyed on identifier, so the tag is rebuilt only when identifier changes.
    val testIdentifier = remember(identifier) {
        "button.bookmark".testIdentifier(identifier)
    }

    // The button is sized exactly to the icon's intrinsic height and width instead of the default
    // touch target.
    IconButton(
        modifier = modifier
            .testTag(testIdentifier)
            .height(iconSize.first)
            .width(iconSize.second),
        onClick = onClick,
    ) {
        BookmarkButtonContent(
            descriptionText = descriptionText,
            backgroundColor = backgroundColor,
            scale = scale,
            icon = icon
        )
    }
}

@Composable
fun BookmarkButtonContent(
    @StringRes descriptionText: Int,
    backgroundColor: Color?,
    scale: Float,
    icon: Painter
) {
    val description = stringResource(descriptionText)
    Icon(
        icon,
        contentDescription = description,
        tint = backgroundColor ?: defaultIconColor,
        modifier = Modifier
            .scale(scale)
    )
}

/**
 * Used as the icon tint whenever backgroundColor is null.
 */
private val defaultIconColor = Color(0xFF555555)
