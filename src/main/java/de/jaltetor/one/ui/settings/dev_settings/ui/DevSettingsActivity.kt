/*
 * Provides a developer screen with two text fields for the data stage and the stage URL, plus an
 * entry into a filterable tracking log. Remembered Compose state mirrors the preferences, and each
 * edit updates that state and writes the preference at once. The tracking log is collected from
 * AnalyticsTrackerService and replaces the form while showTrackingLog is true; its close callback
 * switches back. DevSettings itself holds no state and only forwards edits through its callbacks.
 */
package de.jaltetor.one.ui.settings.dev_settings.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prirador.shared.data.local.PreferencesDataSource
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTrackerService
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock
import unnamed.SettingsChoiceScaffold
import unnamed.TrackingLogScreen

/**
 * Developer settings: the data stage, the gateway stage URL and the tracking log. Reached only
 * through the PIN dialog in SettingsViewModel.
 */
class DevSettingsActivity : BaseActivity() {

    private val preferences by inject<PreferencesDataSource>()
    private val trackerService by inject<AnalyticsTrackerService>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                // Both values are read from the preferences once per composition. A null stageUrl
                // is shown as an empty field.
                var dataStage by remember { mutableStateOf(preferences.dataStage) }
                var stageUrl by remember { mutableStateOf(preferences.stageUrl.orEmpty()) }
                var showTrackingLog by remember { mutableStateOf(false) }
                // The query lives outside the if branch, so it is kept when the user leaves the
                // log and opens it again.
                var query by remember { mutableStateOf("") }
                val trackingLog by trackerService.trackingLog.collectAsState()

                // Entries are numbered before they are filtered. With entries A, B and C and a
                // query that matches only C, the log shows C as number 3. An empty query matches
                // every entry, because contains with an empty string is always true.
                if (showTrackingLog) {
                    // Entries are numbered in the order they were logged; the query matches names
                    // and property values.
                    TrackingLogScreen(
                        trackingLog.mapIndexed { index, entry -> index + 1 to entry }.filter { (_, entry) ->
                            entry.name.contains(query, true) || entry.properties.values.any { it.contains(query, true) }
                        },
                        { query = it },
                        { trackerService.clear() },
                        { showTrackingLog = false },
                    )
                } else {
                    DevSettings(
                        dataStage,
                        stageUrl,
                        { finish() },
                        { value: String ->
                            dataStage = value
                            // Written on every keystroke, so a partly typed value is stored as
                            // well.
                            preferences.dataStage = value
                        },
                        { value: String ->
                            stageUrl = value
                            // A blank URL is stored as none, so the production gateway is used.
                            preferences.stageUrl = value.ifBlank { null }
                        },
                        { showTrackingLog = true },
                    )
                }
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
    onTrackingLog: () -> Unit,
) {
    SettingsChoiceScaffold("Entwicklereinstellungen", onBack) {
        // Both fields share this modifier: full width, 16dp horizontal and 8dp vertical padding.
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
        TextButton(onClick = onTrackingLog) { Text("Tracking-Log") }
    }
}
