package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R

/** The dark mode choices; the stored one is marked. Back sends [DarkModeOption.Unselected]. */
@Composable
fun DarkModeScreen(state: DarkModeSetting, onEvent: (DarkModeOption) -> Unit) {
    SettingsChoiceScaffold(stringResource(R.string.darkmode_title), { onEvent(DarkModeOption.Unselected) }) {
        DarkModeSetting.entries.forEach { setting ->
            SettingsChoiceRow(stringResource(setting.labelRes()), setting == state) {
                onEvent(DarkModeOption.OptionSelected(setting))
            }
        }
    }
}

private fun DarkModeSetting.labelRes() = when (this) {
    DarkModeSetting.SYSTEM -> R.string.darkmode_system
    DarkModeSetting.LIGHT -> R.string.darkmode_light
    DarkModeSetting.DARK -> R.string.darkmode_dark
}
