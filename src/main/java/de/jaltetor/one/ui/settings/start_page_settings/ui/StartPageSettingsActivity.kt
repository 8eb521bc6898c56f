/*
 * Shows a Compose settings screen with a single switch for starting on the e-paper view, which is
 * read from the injected PreferencesDataSource and written back to it on each change. Local
 * Compose state is updated alongside, so the screen redraws.
 */
package de.jaltetor.one.ui.settings.start_page_settings.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.prirador.shared.data.local.PreferencesDataSource
import unnamed.BaseActivity
import org.koin.android.ext.android.inject
import unnamed.ComposeTitleBlock
import unnamed.StartPageSettingsScreen

class StartPageSettingsActivity : BaseActivity() {

    private val preferences by inject<PreferencesDataSource>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                // The value is read from preferences only on first composition. Remember keeps it
                // across recompositions, and it is read again when the activity is recreated.
                var isEPaperStartupActivated by remember { mutableStateOf(preferences.ePaperStartup) }

                StartPageSettingsScreen(
                    isEPaperStartupActivated,
                    { finish() },
                    { isOn: Boolean ->
                        isEPaperStartupActivated = isOn
                        // The stored value is updated together with the state, so the preference
                        // matches what the switch shows.
                        preferences.ePaperStartup = isOn
                    },
                )
            }
        }
    }
}
