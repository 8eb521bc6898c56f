/*
 * Keeps the dark mode choice in a state flow seeded from preferences; a new choice is stored,
 * published and applied to the app.
 */
package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModel
import com.prirador.shared.data.local.PreferencesDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The dark mode setting: the stored choice, and applying a new one to the app.
 */
class TrackingStore(private val preferencesDataSource: PreferencesDataSource) : ViewModel() {
    /**
     * A stored name that matches no DarkModeSetting, or none at all, falls back to SYSTEM.
     */
    private val state = MutableStateFlow(
        DarkModeSetting.entries.firstOrNull { it.name == preferencesDataSource.darkMode } ?: DarkModeSetting.SYSTEM
    )

    fun darkModeState(): StateFlow<DarkModeSetting> = state.asStateFlow()

    fun setDarkModeActivated(setting: DarkModeSetting) {
        preferencesDataSource.darkMode = setting.name
        state.update { setting }
        // Applies the mode app-wide right away, not only at the next start.
        AppCompatDelegate.setDefaultNightMode(setting.nightMode)
    }
}
