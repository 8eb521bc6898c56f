/*
 * Shows a single switch for podcast auto-play and writes every change straight to
 * PreferencesDataSource. The activity seeds remembered Compose state once from the stored value.
 * The stateless AutoPlaySettings composable reports toggles back through onAutoPlayChanged, which
 * updates that state and the preference together; back finishes the activity.
 */
package de.jaltetor.one.ui.settings.auto_play.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.R
import org.koin.android.ext.android.inject
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock
import unnamed.SettingsChoiceScaffold

/** The podcast auto-play switch (SettingsSection.Podcasts). */
class AutoPlaySettingsActivity : BaseActivity() {

    private val preferences by inject<PreferencesDataSource>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                val autoPlay = remember { mutableStateOf(preferences.autoPlayIsEnabled) }

                AutoPlaySettings(autoPlay.value, { finish() }) { isOn: Boolean ->
                    onAutoPlayChanged(this, autoPlay, isOn)
                }
            }
        }
    }

    /**
     * The activity is passed in explicitly so this static helper can reach its private
     * preferences. The state is set first so the switch redraws, then the value is persisted.
     */
    companion object {
        @JvmStatic
        fun onAutoPlayChanged(activity: AutoPlaySettingsActivity, state: MutableState<Boolean>, isOn: Boolean) {
            state.value = isOn
            activity.preferences.autoPlayIsEnabled = isOn
        }
    }
}

@Composable
fun AutoPlaySettings(isAutoPlayEnabled: Boolean, onBack: () -> Unit, onToggle: (Boolean) -> Unit) {
    SettingsChoiceScaffold(stringResource(R.string.settings_podcasts), onBack) {
        // The whole row is toggleable and the Switch gets a null onCheckedChange. A tap anywhere
        // on the row, the switch included, therefore calls onToggle once with the inverted value.
        ListItem(
            modifier = Modifier.toggleable(value = isAutoPlayEnabled, onValueChange = onToggle),
            headlineContent = { Text(stringResource(R.string.settings_autoplay)) },
            trailingContent = { Switch(checked = isAutoPlayEnabled, onCheckedChange = null) }
        )
    }
}
