/*
 * Shows the start page setting as one list row with a switch, inside the usual settings scaffold.
 * The whole row is toggleable and reports the new value through onToggle. The switch has a null
 * onCheckedChange, so it only mirrors isEPaperStartupActivated and the row handles every tap.
 */
package unnamed

import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.jaltetor.one.R

/** The start page choice: a switch for starting the app with the e-paper. */
@Composable
fun StartPageSettingsScreen(
    isEPaperStartupActivated: Boolean,
    onBack: () -> Unit,
    onToggle: (Boolean) -> Unit,
) {
    SettingsChoiceScaffold(stringResource(R.string.homepage_title), onBack) {
        ListItem(
            modifier = Modifier.toggleable(value = isEPaperStartupActivated, onValueChange = onToggle),
            headlineContent = { Text(stringResource(R.string.startpage_epaper)) },
            trailingContent = { Switch(checked = isEPaperStartupActivated, onCheckedChange = null) }
        )
    }
}
