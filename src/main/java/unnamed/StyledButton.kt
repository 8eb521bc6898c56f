/*
 * Draws a Material 3 button in one of three ButtonStyle2 styles, all with the theme's button
 * height and the same label layout. StyledButton picks the button composable and the colours for
 * each style, then hands the text and optional icon to StyledButtonText. That function lays out
 * bold text, followed by a spaced icon when a painter is given. Colours, sizes and spacing come
 * from the theme extensions on MaterialTheme.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight

@Composable
public fun StyledButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    buttonStyle: ButtonStyle2 = ButtonStyle2.FILLED,
    painterResource: Painter? = null,
    onClick: () -> Unit
) {

    // Every branch adds the theme button height after the caller's modifier and uses the same
    // label composable. Only the button type, container colour, label colour and shape differ.
    when (buttonStyle) {
        // Filled style uses a primary container, an onPrimary label and square corners from
        // RectangleShape.
        ButtonStyle2.FILLED -> {
            Button(
                onClick = onClick,
                modifier = modifier.height(
                    MaterialTheme.dimensions.buttonHeight
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.appColors.primary
                ),
                shape = RectangleShape
            ) {
                StyledButtonText(
                    buttonText = buttonText,
                    color = MaterialTheme.appColors.onPrimary,
                    painterResource = painterResource
                )
            }
        }

        // Outlined style uses a surface-coloured container with a primary label, also
        // square-cornered.
        ButtonStyle2.OUTLINED -> {
            OutlinedButton(
                onClick = onClick,
                modifier = modifier.height(
                    MaterialTheme.dimensions.buttonHeight
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.appColors.surface
                ),
                shape = RectangleShape
            ) {
                StyledButtonText(
                    buttonText = buttonText,
                    color = MaterialTheme.appColors.primary,
                    painterResource = painterResource
                )
            }
        }

        // Text style uses a transparent container and passes no shape, so TextButton keeps its
        // default shape.
        ButtonStyle2.TEXT -> {
            TextButton(
                onClick = onClick,
                modifier = modifier.height(
                    MaterialTheme.dimensions.buttonHeight
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                )
            ) {
                StyledButtonText(
                    buttonText = buttonText,
                    color = MaterialTheme.appColors.primary,
                    painterResource = painterResource
                )
            }
        }
    }
}

/**
 * Label content shared by every style. It fills the button height so that the row's vertical
 * centring puts the text and icon in the middle.
 */
@Composable
private fun StyledButtonText(
    modifier: Modifier = Modifier,
    buttonText: String,
    color: Color,
    painterResource: Painter?
) {
    val typography = MaterialTheme.appTypography.button

    Row(
        modifier = modifier.fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The explicit color and fontWeight take precedence over the matching values in the
        // theme's button typography.
        Text(
            text = buttonText,
            modifier = modifier,
            color = color,
            fontWeight = FontWeight.Bold,
            style = typography
        )

        // Without a painter, the row holds only the text. With one, the theme's icon spacing
        // separates the text from the trailing icon.
        if (painterResource != null) {
            Spacer(
                modifier = Modifier.width(
                    MaterialTheme.spacing.iconSpacing
                )
            )
            Image(
                painter = painterResource,
                contentDescription = ""
            )
        }
    }
}
