/*
 * Shows a Material 3 alert dialog while a shared Boolean state is true, with an optional headline,
 * optional clickable body text and a column of full-width buttons. The primary buttons come first
 * and the secondary list follows. Every button clears the state before it runs its action, so the
 * dialog leaves the composition on the next recomposition.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString

@Composable
fun alertDialog(
    modifier: Modifier = Modifier,
    state: MutableState<Boolean>,
    header: String? = null,
    text: Pair<AnnotatedString, (Int) -> Unit>? = null,
    buttons: List<ActionItem>? = null,
    neg: List<ActionItem>? = null
) {
    // Nothing is composed while the state is false, and setting it back to true shows the dialog
    // again.
    if (state.value) {
                AlertDialog(
                    // the dialog is closed only through its buttons
                    onDismissRequest = { },
                    title = header?.let { title -> { textContent(title) } },
                    text = text?.let { (string, onClick) -> { clickableTextContent(string, onClick) } },
                    confirmButton = { buttonColumnContent(buttons, neg, state) },
                    modifier = modifier,
                    shape = RectangleShape,
                    containerColor = MaterialTheme.appColors
                        .dialogBackground
                )
    }
}

@Composable
private fun textContent(text: String) {
    Text(
        text = text,
        style = MaterialTheme.appTypography
            .headline
    )
}

@Composable
private fun clickableTextContent(text: AnnotatedString, onClick: (Int) -> Unit) {
        ClickableText(
           text = text, style = MaterialTheme.appTypography.body, onClick = onClick
        )
}

@Composable
private fun buttonColumnContent(
    buttons: List<ActionItem>?,
    neg: List<ActionItem>?,
    state: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .padding(horizontal = MaterialTheme.spacing.dialogHorizontal)
            .padding(bottom = MaterialTheme.spacing.dialogBottom),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.spacing.buttonSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        buttons?.forEach {
            HMGButton(
                text = it.text,
                buttonWidth = ButtonWidth.FillWidth,
                icon = it.iconRes?.let { res -> painterResource(res) },
                iconPosition = IconPosition.LEFT,
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = { dismissAndRunBody(state, it) }
            )
        }
        // With two or more items, the last one is a text button and the rest are outlined, while a
        // single item is outlined. For example, three items give outlined, outlined, text.
        neg?.forEachIndexed { i, item ->
            val style =
                if (i == neg.lastIndex && neg.size > 1) ButtonStyle.TEXT else ButtonStyle.OUTLINED
            HMGButton(
                style = style, buttonWidth = ButtonWidth.FillWidth, text = item.text,
                icon = item.iconRes?.let { painterResource(it) }, iconPosition = IconPosition.LEFT,
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = { dismissAndRunAltBody(state, item) }
            )
        }
    }
}

/**
 * The dialog is hidden first and the action runs after it. An action that sets the state back to
 * true therefore keeps the dialog open.
 */
private fun dismissAndRunBody(state: MutableState<Boolean>, item: ActionItem) {
    state.value = false
    item.onClick.invoke()
}

/**
 * Uses the same order as the primary handler: hide first, then run the item's action.
 */
private fun dismissAndRunAltBody(state: MutableState<Boolean>, item: ActionItem) {
    state.value = false
    item.onClick.invoke()
}
