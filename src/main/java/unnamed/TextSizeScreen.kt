/*
 * Shows every TextSize as a labelled radio option with the current size selected, and turns taps
 * into Change events and the toolbar action into Close events for the caller.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirador.shared.domain.model.TextSize
import de.jaltetor.one.R

/**
 * Events the text size screen sends; Change carries the size picked.
 */
sealed class TextSizeEvent {
    data class Change(val value: TextSize) : TextSizeEvent()
    data object Close : TextSizeEvent()
}

/** The text sizes to choose from; the current one is marked. */
@Composable
fun TextSizeScreen(state: TextSize, onEvent: (TextSizeEvent) -> Unit) {
    SettingsRadioButtonsScreen(
        headline = stringResource(R.string.fontsize_title),
        title = stringResource(R.string.fontsize_title),
        options = TextSize.entries.map { RadioOption(stringResource(it.labelRes()), it) },
        selectedOption = state,
        onClickOption = { onEvent(TextSizeEvent.Change(it)) },
        toolbar = { onEvent(TextSizeEvent.Close) }
    )
}

/**
 * Each size's label string; since this when has no else branch, it stops compiling when TextSize
 * gains an entry.
 */
private fun TextSize.labelRes() = when (this) {
    TextSize.SMALL -> R.string.textsize_small
    TextSize.STANDARD -> R.string.textsize_standard
    TextSize.MEDIUM -> R.string.textsize_medium
    TextSize.LARGE -> R.string.textsize_large
}
