/*
 * Builds the dark mode settings page from the generic radio button screen. It lists every
 * DarkModeSetting in enum order with a localized label and sends each pick, and the back action,
 * as a DarkModeOption.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R

/** The dark mode choices; the stored one is marked. Back sends [DarkModeOption.Unselected]. */
@Composable
fun DarkModeScreen(state: DarkModeSetting, onEvent: (DarkModeOption) -> Unit) {
    SettingsRadioButtonsScreen(
        headline = stringResource(R.string.darkmode_title),
        title = stringResource(R.string.darkmode_title),
        options = DarkModeSetting.entries.map { RadioOption(stringResource(it.labelRes()), it) },
        selectedOption = state,
        onClickOption = { onEvent(DarkModeOption.OptionSelected(it)) },
        toolbar = { onEvent(DarkModeOption.Unselected) }
    )
}

/**
 * Maps each setting to its label string. The when has no else, so a new enum constant fails to
 * compile until it gets a label here.
 */
private fun DarkModeSetting.labelRes() = when (this) {
    DarkModeSetting.SYSTEM -> R.string.darkmode_system
    DarkModeSetting.LIGHT -> R.string.darkmode_light
    DarkModeSetting.DARK -> R.string.darkmode_dark
}
