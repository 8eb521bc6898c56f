package de.jaltetor.one.ui.settings.notifications.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.R
import org.koin.android.ext.android.inject
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock
import unnamed.SettingsChoiceScaffold

/**
 * The in-app notification switch for the app's one push channel
 * (NotificationChannelController.PUSH_CHANNEL_ID). SettingsViewModel opens it only while the
 * system allows notifications.
 */
class NotificationsActivity : BaseActivity() {

    private val preferences by inject<PreferencesDataSource>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                var isEnabled by remember { mutableStateOf(preferences.notificationsMenuButtonIsEnabled) }

                NotificationsSettings(isEnabled, { finish() }) { isOn: Boolean ->
                    isEnabled = isOn
                    preferences.notificationsMenuButtonIsEnabled = isOn
                }
            }
        }
    }
}

/** Description, the enable/disable-all button and one switch per channel (the push channel). */
@Composable
fun NotificationsSettings(isEnabled: Boolean, onBack: () -> Unit, onToggle: (Boolean) -> Unit) {
    SettingsChoiceScaffold(stringResource(R.string.notifications), onBack) {
        Text(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.notifications_description),
        )
        val buttonModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        // Every channel on offers disabling all, otherwise enabling all.
        if (isEnabled) {
            OutlinedButton(modifier = buttonModifier, onClick = { onToggle(false) }) {
                Text(stringResource(R.string.notifications_global_disable))
            }
        } else {
            Button(modifier = buttonModifier, onClick = { onToggle(true) }) {
                Text(stringResource(R.string.notifications_global_enable))
            }
        }
        ListItem(
            modifier = Modifier.toggleable(value = isEnabled, onValueChange = onToggle),
            headlineContent = { Text(stringResource(R.string.settings_push_local_notifications)) },
            trailingContent = { Switch(checked = isEnabled, onCheckedChange = null) }
        )
    }
}
