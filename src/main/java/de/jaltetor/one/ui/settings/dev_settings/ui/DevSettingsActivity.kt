package de.jaltetor.one.ui.settings.dev_settings.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirador.shared.data.local.PreferencesDataSource
import org.koin.android.ext.android.inject
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock
import unnamed.SettingsChoiceScaffold

/**
 * Developer settings: the data stage and the gateway stage URL. Reached only through the PIN
 * dialog in SettingsViewModel.
 */
class DevSettingsActivity : BaseActivity() {

    private val preferences by inject<PreferencesDataSource>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                var dataStage by remember { mutableStateOf(preferences.dataStage) }
                var stageUrl by remember { mutableStateOf(preferences.stageUrl.orEmpty()) }

                DevSettings(
                    dataStage,
                    stageUrl,
                    { finish() },
                    { value: String ->
                        dataStage = value
                        preferences.dataStage = value
                    },
                    { value: String ->
                        stageUrl = value
                        // A blank URL is stored as none, so the production gateway is used.
                        preferences.stageUrl = value.ifBlank { null }
                    },
                )
            }
        }
    }
}

@Composable
fun DevSettings(
    dataStage: String,
    stageUrl: String,
    onBack: () -> Unit,
    onDataStageChange: (String) -> Unit,
    onStageUrlChange: (String) -> Unit,
) {
    SettingsChoiceScaffold("Entwicklereinstellungen", onBack) {
        val fieldModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
        OutlinedTextField(
            modifier = fieldModifier,
            value = dataStage,
            onValueChange = onDataStageChange,
            label = { Text("Data-Stage") },
            singleLine = true,
        )
        OutlinedTextField(
            modifier = fieldModifier,
            value = stageUrl,
            onValueChange = onStageUrlChange,
            label = { Text("Stage-URL") },
            singleLine = true,
        )
    }
}
