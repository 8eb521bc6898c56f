/*
 * Draws one full-width tappable menu row in Compose: a text label followed by an optional icon,
 * both passed through enabledAlpha with the enabled flag. Spacing, colour and text style come from
 * ThemeTokens and SpacingTokens lookups that take MaterialTheme, so the row's look follows the
 * current theme.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import de.jaltetor.one.util.extensions.enabledAlpha

/**
 * Full-width menu row with a text label and an optional trailing icon.
 * The test tag is only applied when it is not blank.
 */
@Composable
fun WiWoMenuItem(
    modifier: Modifier = Modifier,
    text: String,
    painter: Painter? = null,
    enabled: Boolean = true,
    testTag: String = "",
    onClick: () -> Unit,
) {
    // The MaterialTheme object is captured once and handed to every token lookup below.
    val theme = MaterialTheme
    // Modifier order matters: the caller's modifier stays outermost, and clickable precedes
    // padding, so the vertical padding lies inside the touch area; a disabled row ignores taps but
    // keeps its layout.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                enabled = enabled,
                onClick = { onClick() },
            )
            .padding(vertical = ThemeTokens.spacing(theme).itemVerticalPadding())
            .then(if (testTag.isNotBlank()) Modifier.testTag(testTag) else Modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The label is padded on both sides, so its end padding adds to the icon's start padding.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = ThemeTokens.spacing(theme).itemHorizontalPadding())
                .enabledAlpha(enabled),
            color = ThemeTokens.colors(theme).itemTextColor(),
            style = ThemeTokens.typography(theme).itemTextStyle(),
        )
        // Without a painter the row holds only the label.
        if (painter != null) {
            // A null contentDescription leaves the icon out of accessibility output. Padding comes
            // before width, so the icon keeps its full iconWidth and the start padding sits
            // outside it.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .enabledAlpha(enabled)
                    .padding(start = SpacingTokens.dimensions(theme).iconStartPadding())
                    .width(SpacingTokens.dimensions(theme).iconWidth()),
            )
        }
    }
}
