/*
 * Renders a rectangular, theme-colored button as a Surface that wraps a clickable Box, which shows
 * either a progress spinner or a text-and-icon row. HMGButton maps the style to a color set in
 * buttonColorsFor and picks enabled or disabled values in resolveButtonColors. It turns ButtonSize
 * and ButtonWidth into width, height and padding through buttonSizeModifier and sizeSpecFor. One
 * remembered MutableInteractionSource is shared by the clickable and the focus-state reader, so
 * focus on the inner clickable drives the focus border on the outer Surface. OUTLINED buttons get
 * a Surface border stroke, UNDERLINE buttons get a line drawn at the bottom edge, and the other
 * styles get neither.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Disabled text color for every style, and also the disabled underline color for UNDERLINE.
 */
private val onPrimaryDisabledColor = Color(0xFF767676)
/**
 * The focus ring is twice as thick as the OUTLINED border stroke below.
 */
private val FocusBorderWidth = 2f.dp
private val BorderWidth = 1f.dp

private fun DrawScope.drawUnderline(borderColor: Color) {
    val relativeStrokeWidth = 1.dp.toPx()
    // The line is moved up by half the stroke so all of it stays inside the bounds; with a 48px
    // height and a 3px stroke, y is 46.5 and the stroke covers 45 to 48.
    val y = size.height - relativeStrokeWidth / 2
    drawLine(
        borderColor,
        Offset(0f, y),
        Offset(size.width, y),
        strokeWidth = relativeStrokeWidth,
    )
}

@Composable
fun HMGButton(
    modifier: Modifier = Modifier,
    text: String,
    style: ButtonStyle = ButtonStyle.FILLED,
    icon: Painter? = null,
    iconPosition: IconPosition = IconPosition.RIGHT,
    enabled: Boolean = true,
    loading: Boolean = false,
    buttonSize: ButtonSize = ButtonSize.MinHeight,
    buttonWidth: ButtonWidth = ButtonWidth.WrapWidth,
    onClick: () -> Unit,
) {
    // All three conditions are needed. A CENTER icon with non-blank text goes to the Row branch of
    // HMGButtonText, where CENTER matches neither LEFT nor RIGHT, so only the text shows.
    val iconOnly = icon != null && text.isBlank() && iconPosition == IconPosition.CENTER
    val sizeSpec = sizeSpecFor(buttonSize)
    // The caller's modifier comes first, then the width constraint, then the height constraint
    // from sizeSpec.
    val resolvedModifier: Modifier =
        modifier
            .buttonSizeModifier(iconOnly, buttonSize, buttonWidth)
            .then(sizeSpec.heightModifier)
    val colors = buttonColorsFor(style)
    // remember keeps the same source across recompositions, so the clickable below and isFocused
    // observe one stream of interactions.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    
    // Colors are picked by enabled only. Loading does not change them, so a loading button keeps
    // its enabled colors.
    val initialColors: ResolvedButtonColors = resolveButtonColors(colors, enabled)
    val textStyle = buttonTextStyle(style)
    val borderColor = initialColors.border
    
    // These are attached to the Surface's own modifier, so the focus ring and underline span the
    // whole button, padding included.
    val focusedModifier = resolvedModifier
        .focusOutline(isFocused, enabled, loading)
        .drawUnderlineBehind(borderColor, style)
    
    val outlinedBorder =
        if (style == ButtonStyle.OUTLINED && borderColor != null) {
            BorderStroke(BorderWidth, borderColor)
        } else {
            null
        }
    
    Surface(
        modifier = focusedModifier,
        shape = RectangleShape,
        color = initialColors.container,
        contentColor = initialColors.content,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = outlinedBorder,
    ) {
        // The clickable sits before the padding, so the ripple and hit area cover the padded
        // region. It is turned off while loading, so taps during loading never reach onClick.
        val containerModifier =
            Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled && !loading,
                    role = Role.Button,
                    onClick = onClick,
                ).padding(
                    horizontal = sizeSpec.horizontalPadding,
                    vertical = sizeSpec.verticalPadding,
                )
        Box(modifier = containerModifier, contentAlignment = Alignment.Center) {
            // While loading, the spinner fully replaces the text and icon. With WrapWidth the
            // button width then follows the 20dp spinner plus padding.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = colors.text,
                    strokeWidth = 1.dp,
                )
            } else {
                // Content is tinted with the resolved enabled or disabled color. No
                // contentDescription is passed, so icons fall back to the fixed label.
                HMGButtonText(
                    text = text,
                    color = initialColors.content,
                    style = textStyle,
                    icon = icon,
                    iconOnly = iconOnly,
                    iconPosition = iconPosition,
                )
            }
        }
    }
}

@Composable
fun HMGButtonText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    style: TextStyle,
    icon: Painter? = null,
    iconOnly: Boolean,
    iconPosition: IconPosition = IconPosition.RIGHT,
    contentDescription: String? = null,
) {
    // The icon-only branch ignores text and iconPosition and draws just the tinted icon, centered.
    if (iconOnly) {
        val resolvedModifier: Modifier = modifier
        Box(
            modifier = resolvedModifier,
            contentAlignment = Alignment.Center,
        ) {
            if (icon != null) {
                Image(
                    painter = icon,
                    contentDescription = contentDescription ?: "Icon for button",
                    colorFilter = ColorFilter.tint(color),
                )
            }
        }
    } else {
        val resolvedModifier: Modifier = modifier
        Row(
            modifier = resolvedModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null && iconPosition == IconPosition.LEFT) {
                Image(
                    painter = icon,
                    contentDescription = contentDescription ?: "Icon for button",
                    colorFilter = ColorFilter.tint(color),
                )
                // The spacer is added even when the text is blank, which leaves a gap after a LEFT
                // icon.
                Spacer(Modifier.width(MaterialTheme.spacing.iconSpacing))
            }
            // Blank text, whether empty or whitespace only, emits no Text node at all.
            if (!text.isBlank()) {
                Text(text, color = color, style = style)
            }
            if (icon != null && iconPosition == IconPosition.RIGHT) {
                Spacer(Modifier.width(MaterialTheme.spacing.iconSpacing))
                Image(
                    painter = icon,
                    contentDescription = contentDescription ?: "Icon for button",
                    colorFilter = ColorFilter.tint(color),
                )
            }
        }
    }
}

/**
 * OUTLINED and UNDERLINE share the transparent base plus a border color and differ only in their
 * disabled border color. FILLED and BRAND share primaryDisabled as the disabled container.
 */
@Composable
private fun buttonColorsFor(style: ButtonStyle): ButtonColors2 =
    when (style) {
        ButtonStyle.OUTLINED ->
            transparentButtonColors(MaterialTheme.colors).copy(
                border = MaterialTheme.colors.outline,
                borderDisabled = MaterialTheme.colors.outlineDisabled,
            )
        
        ButtonStyle.TEXT -> transparentButtonColors(MaterialTheme.colors)
        
        ButtonStyle.FILLED ->
            ButtonColors2(
                container = MaterialTheme.colors.primary,
                containerDisabled = MaterialTheme.colors.primaryDisabled,
                text = MaterialTheme.colors.onPrimary,
                textDisabled = onPrimaryDisabledColor,
            )
        
        ButtonStyle.UNDERLINE ->
            transparentButtonColors(MaterialTheme.colors).copy(
                border = MaterialTheme.colors.outline,
                borderDisabled = onPrimaryDisabledColor,
            )
        
        ButtonStyle.BRAND ->
            ButtonColors2(
                container = MaterialTheme.colors.secondary,
                containerDisabled = MaterialTheme.colors.primaryDisabled,
                text = MaterialTheme.colors.onSecondary,
                textDisabled = onPrimaryDisabledColor,
            )
    }

/**
 * Only TEXT uses the textButton typography; every other style uses button.
 */
@Composable
private fun buttonTextStyle(style: ButtonStyle): TextStyle =
    when (style) {
        ButtonStyle.TEXT -> MaterialTheme.appTypography.textButton
        else -> MaterialTheme.appTypography.button
    }

/**
 * MinHeight lets the button grow taller than minSize to fit its content, while FixedHeight pins
 * the height exactly. Each size also has its own padding.
 */
private fun sizeSpecFor(buttonSize: ButtonSize): ButtonLayoutSpec =
    when (buttonSize) {
        ButtonSize.MinHeight ->
            ButtonLayoutSpec(
                heightModifier = Modifier.heightIn(min = ButtonDimens.minSize),
                horizontalPadding = ButtonDimens.minHorizontalPadding,
                verticalPadding = ButtonDimens.minVerticalPadding,
            )
        
        ButtonSize.FixedHeight ->
            ButtonLayoutSpec(
                heightModifier = Modifier.height(ButtonDimens.fixedSize),
                horizontalPadding = ButtonDimens.fixedHorizontalPadding,
                verticalPadding = ButtonDimens.fixedVerticalPadding,
            )
    }

private fun Modifier.buttonSizeModifier(
    isIconOnly: Boolean,
    buttonSize: ButtonSize,
    buttonWidth: ButtonWidth,
): Modifier {
    // Icon-only buttons take their width from the height dimension, and buttonWidth is ignored.
    // With FixedHeight this gives a square; with MinHeight the width equals the minimum height.
    val minHeight =
        when (buttonSize) {
            is ButtonSize.MinHeight -> ButtonDimens.minSize
            is ButtonSize.FixedHeight -> ButtonDimens.fixedSize
        }
    if (isIconOnly) {
        return width(minHeight)
    }
    // Width is set first; sizeSpec.heightModifier added afterwards only constrains height, so the two do
    // not conflict.
    return when (buttonWidth) {
        is ButtonWidth.WrapWidth -> wrapContentWidth()
        is ButtonWidth.FillWidth -> fillMaxWidth()
    }
}

/**
 * The ring is drawn only when all three conditions hold; otherwise the modifier is returned
 * unchanged.
 */
@Composable
private fun Modifier.focusOutline(
    isFocused: Boolean,
    enabled: Boolean,
    loading: Boolean,
): Modifier =
    if (isFocused && enabled && !loading) {
        border(FocusBorderWidth, MaterialTheme.colors.focusBorder, RectangleShape)
    } else {
        this
    }

/**
 * Shared base for OUTLINED, TEXT and UNDERLINE: a transparent container in both states, onSurface
 * text, and the shared disabled text color.
 */
private fun transparentButtonColors(tokens: ColorPalette): ButtonColors2 =
    ButtonColors2(
        container = Color.Transparent,
        containerDisabled = Color.Transparent,
        text = tokens.onSurface,
        textDisabled = onPrimaryDisabledColor,
    )

/**
 * Each of the three slots switches on the same enabled flag, so the container, content and border
 * always come from the same state.
 */
private fun resolveButtonColors(
    colors: ButtonColors2,
    enabled: Boolean,
): ResolvedButtonColors =
    ResolvedButtonColors(
        container = if (enabled) colors.container else colors.containerDisabled,
        content = if (enabled) colors.text else colors.textDisabled,
        border = if (enabled) colors.border else colors.borderDisabled,
    )

/**
 * Requires both the UNDERLINE style and a non-null border color. drawBehind paints beneath the
 * Surface's content, so the text draws over the line.
 */
private fun Modifier.drawUnderlineBehind(
    borderColor: Color?,
    style: ButtonStyle,
): Modifier =
    if (style == ButtonStyle.UNDERLINE && borderColor != null) {
        drawBehind { drawUnderline(borderColor) }
    } else {
        this
    }
